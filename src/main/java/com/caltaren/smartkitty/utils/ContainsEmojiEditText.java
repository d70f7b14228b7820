/*
 * An EditText that rejects emoji. beforeTextChanged snapshots the text, and onTextChanged tests
 * the inserted run with isEmoji. On a match it shows a toast, restores the snapshot and moves the
 * cursor to the end. The resetText flag spans the restore because setText fires the watcher again:
 * while the flag is set, the snapshot is kept and the next onTextChanged only clears the flag.
 */
package com.caltaren.smartkitty.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.caltaren.smartkitty.widget.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContainsEmojiEditText extends EditText {
	private Context mContext;
	private String inputAfterText;
	private int cursorPos;
	/**
	 * Set only between the restoring setText and the onTextChanged callback that setText triggers.
	 */
	private boolean resetText;
	public ContainsEmojiEditText(Context context) {
		super(context);
		mContext = context;
		initEditText();
	}
	
	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		initEditText();
	}
	
	public ContainsEmojiEditText(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		mContext = context;
		initEditText();
	}
	
	private void initEditText() {
		this.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!resetText){
					// The insert is taken to start at start, as reported to onTextChanged,
					// and to span count chars.
					CharSequence inputStr = s.subSequence(start, start + count);
					// Only runs of two or more chars, or the single char ☺, are tested, because
					// emoji outside the BMP take two UTF-16 units.
					if(count >= 2 || inputStr.toString().equals("☺")){//表情符号的字符长度最小为2
						CharSequence input = s.subSequence(start, start + count);
						if(isEmoji(input.toString())){
							resetText = true;
							CustomToast.showToast(mContext, "不支持输入Emoji表情符号");
							//是表情符号就将文本还原为输入表情符号之前的内容
							setText(inputAfterText);
							CharSequence text = getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable)text;
								Selection.setSelection(spanText, text.length());
							}
						}
					}
				}else{
					resetText = false;
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if(!resetText){
					cursorPos = getSelectionEnd();
					// 这里用s.toString()而不直接用s是因为如果用s，
					// 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
					// inputAfterText也就改变了，那么表情符号就不会被过滤
					inputAfterText = s.toString();
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	/**
	 * 是否是Emoji
	 * 
	 * @param string
	 *            要判断的字符串
	 * @return 是否含有Emoji
	 */
	public boolean isEmoji(String string) {
		String reg = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
		Pattern emoji = Pattern.compile(reg, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		Matcher emojiMather = emoji.matcher(string);
		return emojiMather.find();
	}

	/**
	 * Returns true when any char falls outside the set that isEmojiCharacter accepts. That covers
	 * C0 controls other than NUL, tab, LF and CR, surrogates 0xD800–0xDFFF, and 0xFFFE–0xFFFF. So
	 * any supplementary char, emoji included, hits through its surrogates, and empty input gives
	 * false.
	 */
	public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }
	
	 private static boolean isEmojiCharacter(char codePoint) {
	        return (codePoint == 0x0) ||
	 (codePoint == 0x9) ||
	 (codePoint == 0xA) ||
	 (codePoint == 0xD) ||
	 ((codePoint >=  0x20) && (codePoint <= 0xD7FF)) ||
	 ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
	 ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	    }

}
