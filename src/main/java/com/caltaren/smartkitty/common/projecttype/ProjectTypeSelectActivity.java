/*
 * Lets the user choose any of six fixed project labels plus optional free text, pre-filled from an
 * earlier choice, and returns them as one comma-joined string. loadData parses the incoming "type"
 * extra by peeling recognised labels off its front in the same order onClick writes them. It
 * checks each matching toggle and puts whatever remains into the text field. onClick rebuilds the
 * string from the toggles and the trimmed text, then sets the result before finishing.
 */
package com.caltaren.smartkitty.common.projecttype;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.caltaren.smartkitty.R;
import com.caltaren.smartkitty.data.base.BaseActivity;
import com.caltaren.smartkitty.utils.IsEmpty;

public class ProjectTypeSelectActivity extends BaseActivity implements View.OnClickListener{

    private ToggleButton mChooseOne, mChooseTwo, mChooseThree,
            mChooseFour, mChooseFive, mChooseSix;
    private EditText mEdit;

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_project_type);
        findViewById(R.id.tv_project_type_confirm).setOnClickListener(this);
        mChooseOne = (ToggleButton) findViewById(R.id.tb_project_type_one);
        mChooseTwo = (ToggleButton) findViewById(R.id.tb_project_type_two);
        mChooseThree = (ToggleButton) findViewById(R.id.tb_project_type_three);
        mChooseFour = (ToggleButton) findViewById(R.id.tb_project_type_four);
        mChooseFive = (ToggleButton) findViewById(R.id.tb_project_type_five);
        mChooseSix = (ToggleButton) findViewById(R.id.tb_project_type_six);
        mEdit = (EditText) findViewById(R.id.et_project_type);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Without a "type" value nothing is pre-selected and the text field stays as inflated.
        if (IsEmpty.string((String) getIntent().getExtras().get("type"))) {
            return;
        }
        String type = (String) getIntent().getExtras().get("type");
        // Each label check consumes the label and one following separator character, so labels are
        // recognised only in this order; for "保养,维修,abc" the first step leaves "维修,abc", the third
        // leaves "abc", and that goes into the text field.
        if (type.startsWith("保养")) {
            mChooseOne.setChecked(true);
            // A length equal to the label's means the label was the whole remaining value, so
            // nothing is left to parse.
            if (type.length() == 2) {
                type = "";
            } else {
                type = type.substring(3, type.length());
            }

        }
        if (type.startsWith("装潢")) {

            mChooseTwo.setChecked(true);
            if (type.length() == 2) {
                type = "";
            } else {
                type = type.substring(3, type.length());
            }

        }
        if (type.startsWith("维修")) {
            mChooseThree.setChecked(true);
            if (type.length() == 2) {
                type = "";
            } else {
                type = type.substring(3, type.length());
            }

        }

        if (type.startsWith("事故")) {
            mChooseFour.setChecked(true);
            if (type.length() == 2) {
                type = "";
            } else {
                type = type.substring(3, type.length());
            }

        }
        if (type.startsWith("索赔")) {
            mChooseFive.setChecked(true);
            if (type.length() == 2) {
                type = "";
            } else {
                type = type.substring(3, type.length());
            }

        }
        // This label is four characters long, so the length test and the skip offset become 4 and
        // 5.
        if (type.startsWith("免费检测")) {
            mChooseSix.setChecked(true);
            if (type.length() == 4) {
                type = "";
            } else {
                type = type.substring(5, type.length());
            }

        }
        if (!IsEmpty.string(type)) {
            mEdit.setText(type);
        }
    }

    @Override
    public void onClick(View view) {
        String chooseProject = "";
        if (mChooseOne.isChecked()) {
            chooseProject += ("保养" + ",");
        }
        if (mChooseTwo.isChecked()) {
            chooseProject += ("装潢" + ",");
        }
        if (mChooseThree.isChecked()) {
            chooseProject += ("维修" + ",");
        }
        if (mChooseFour.isChecked()) {
            chooseProject += ("事故" + ",");
        }
        if (mChooseFive.isChecked()) {
            chooseProject += ("索赔" + ",");
        }
        if (mChooseSix.isChecked()) {
            chooseProject += ("免费检测" + ",");
        }
        // Free text goes last with no trailing comma, so the strip below takes effect only when
        // the text field is blank.
        if (!IsEmpty.string(mEdit.getText().toString().trim())) {
            chooseProject += mEdit.getText().toString().trim();
        }
        // Nothing chosen gives result code 0; otherwise the joined string returns under "project"
        // with result code 15.
        if (IsEmpty.string(chooseProject)){
            setResult(0);
            finish();
        }else {
            if (chooseProject.endsWith(",")){
                chooseProject = chooseProject.substring(0,chooseProject.length()-1);
            }
            Intent intent = new Intent();
            intent.putExtra("project", chooseProject);
            setResult(15,intent);
            finish();
        }

    }
}
