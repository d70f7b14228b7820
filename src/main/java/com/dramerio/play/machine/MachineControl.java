/*
 * Builds and reads the JSON control messages exchanged with a device. Each request builder starts
 * from CreateJsonHead, adds a numeric command code and its fields as strings, and returns the text
 * as bytes through SendJson. Replies go through ParseMachineControl, which trims the buffer to the
 * given length and lets ParseJsonHead store oem_id, version and control in instance fields. It
 * then dispatches on the control code: play-speed replies come back as a VSTResponse, while rotate
 * replies are kept in mRotate. The head fields and mRotate are instance state that every parse
 * overwrites.
 */
package com.dramerio.play.machine;

import com.dramerio.play.struct.PlayControl;
import com.dramerio.play.struct.VSTResponse;
import com.dramerio.play.support.L;
import com.dramerio.play.support.Transform;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MachineControl
{
    /**
     * Gates the output of printParseJson and refreshLastError; printJson logs whether this is set
     * or not.
     */
    protected static final boolean OpenLog = true;
    private static final String TAG = "__MachineControl";
    /**
     * Eager shared instance returned by getInstance; the public constructor still allows separate
     * instances, each with its own head state.
     */
    private static final MachineControl mMachineControl = new MachineControl();
    /**
     * OEM_ID and VERSION go into every outgoing head, and OEM_ID is written as a JSON number
     * rather than a string.
     */
    private static final int OEM_ID = 100;
    private static final String VERSION = "1.0.0.1";
    
    /**
     * Set only by ParseJsonHead from the most recent reply; null until a head has been parsed.
     */
    private String strOEMId;
    private String strVersion;
    private String strControl;
    
    /**
     * Replaced by a new JRotate on every ParseRotate call, before parsing, so a failed parse
     * leaves an empty or partly filled object here.
     */
    private JRotate mRotate;
    
    /**
     * Each reply code is its request code plus 10000, for example 50001 → 60001 and 50031 → 60031.
     */
    public static final int CMD_Query_Rotate = 50001;//查询设备转向
    public static final int CMD_Set_Rotate = 50002;//设置设备转向

    public static final int CMD_Parse_Rotate = 60001;//设备转向应答
    
    public static final int CMD_Set_Reboot = 50011;//设置设备重启
    public static final int CMD_Set_Reset = 50021;//设置设备重置
    
    public static final int CMD_Set_PlaySpeed = 50031;//设置播放速度
    public static final int CMD_Parse_PlaySpeed = 60031;
    
    /**
     * String values for the "switch" field that SetReboot and SetReset put into their messages.
     */
    public static final String Control_Switch_On = "1";
    public static final String Control_Switch_Off = "0";
    
    public MachineControl()
    {

    }

    public JRotate getRotate()
    {
        return this.mRotate;
    }
    
    public String getOEMId()
    {
        return this.strOEMId;
    }
    
    public String getVersion()
    {
        return this.strVersion;
    }
    
    /**
     * Throws NumberFormatException when no head has been parsed yet (the field is null) or when
     * control is not a decimal integer.
     */
    public int getControl()
    {
        return Integer.parseInt(this.strControl);
    }
    
    protected void setOEMId(String value)
    {
        this.strOEMId = value;
    }
    
    protected void setVersion(String value)
    {
        this.strVersion = value;
    }
    
    protected void setControl(String value)
    {
        this.strControl = value;
    }

    /**
     * Logs whatever OpenLog says, then encodes with the platform default charset; the logged
     * length counts characters, so it can differ from the byte count for non-ASCII text.
     */
    private byte[] printJson(String info, String msg)
    {
        L.i("_fanlin", info + " Send Json Len:" + msg.length() + "String: " + msg);
        return msg.getBytes();
    }
    
    /**
     * Logs only when the type is "ParseJsonHead", so the call from ParseRotate prints nothing.
     */
    private void printParseJson(String type, String msg)
    {
        if(OpenLog)
        {
            if("ParseJsonHead".equals(type))
            {
                L.i("_fanlin", type + " Recive Json Len:" + msg.length() + "String: " + msg);
            }
        }
    }

    /**
     * Only logs the code and reason and stores nothing, so callers learn of a failure solely
     * through a null or false return.
     */
    private void refreshLastError(int code, String reason)
    {
        if(OpenLog)
            L.e("_fanlin", code + "," + reason);
        
        return ;
    }
    
    protected JSONObject CreateJsonHead() throws JSONException
    {
        JSONObject owner = new JSONObject();

        owner.put("oem_id", OEM_ID);
        owner.put("version", VERSION);

        return owner;
    }

    protected boolean ParseJsonHead(byte[] data)
    {
        String mJson = Transform.Bytes2String(data);
        printParseJson("ParseJsonHead", mJson);
        
        // Rejects the text only when none of the three key names appears anywhere in it; if any
        // one appears, the full parse runs, and a missing key then throws JSONException and gives
        // 5015.
        if(mJson.indexOf("oem_id") == -1 && 
                mJson.indexOf("version") == -1 && 
                mJson.indexOf("control") == -1)
        {
            refreshLastError(5018, "This is not json");
            return false;
        }
        
        JSONObject jsonObject = null;
        JSONTokener jsonTokener = new JSONTokener(mJson);

        try
        {
            // A top-level value that is not an object, such as an array, throws
            // ClassCastException, which this catch does not handle.
            jsonObject = (JSONObject)jsonTokener.nextValue();
            // Fields are set in order, so a failure on version leaves oem_id from this reply while
            // version and control keep their earlier values.
            setOEMId(jsonObject.getString("oem_id"));
            setVersion(jsonObject.getString("version"));
            setControl(jsonObject.getString("control"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            
            refreshLastError(5015, "Parse json error");
            return false;
        }

        return true;
    }
    
    private byte[] SendJson(String action, String msg)
    {
        return printJson("SendJson " + action, msg);
    }
    
    /**
     * Returns null when the JSON cannot be built, so callers must check the result before sending
     * it.
     */
    private byte[] QueryRotate()//获取摄像头转向
    {
        JSONObject osend = null;
        try
        {
            osend = CreateJsonHead();
            osend.put("control", String.valueOf(CMD_Query_Rotate));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            refreshLastError(5014, "Build json error");
            return null;
        }
        
        return SendJson("QueryRotate", osend.toString());
    }
    
    private byte[] SetRotate(String strH, String strV)//设置摄像头转向
    {
        JSONObject osend = null;
        try
        {
            osend = CreateJsonHead();
            osend.put("control", String.valueOf(CMD_Set_Rotate));
            osend.put("turn_h", strH);
            osend.put("turn_v", strV);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            refreshLastError(5014, "Build json error");
            return null;
        }

        return SendJson("SetRotate", osend.toString());
    }
    
    private boolean ParseRotate(byte[] data)
    {
        String jsonstring = Transform.Bytes2String(data);
        printParseJson("ParseRotate", jsonstring);
        
        JSONObject jsonObject = null;
        JSONTokener jsonTokener = new JSONTokener(jsonstring);
        this.mRotate = new JRotate();
        try
        {
            jsonObject = (JSONObject)jsonTokener.nextValue();
            this.mRotate.setTurnHorizontal(jsonObject.getString("turn_h"));
            this.mRotate.setTurnVertical(jsonObject.getString("turn_v"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            
            refreshLastError(5015, "Parse json error");
            return false;
        }

        return true;
    }
    
    private byte[] SetReboot(String strValue)
    {
        JSONObject osend = null;
        try
        {
            osend = CreateJsonHead();
            osend.put("control", String.valueOf(CMD_Set_Reboot));
            osend.put("switch", strValue);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            refreshLastError(5014, "Build json error");
            return null;
        }

        return SendJson("SetReboot", osend.toString());
    }
    
    private byte[] SetReset(String strValue)
    {
        JSONObject osend = null;
        try
        {
            osend = CreateJsonHead();
            osend.put("control", String.valueOf(CMD_Set_Reset));
            osend.put("switch", strValue);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            refreshLastError(5014, "Build json error");
            return null;
        }

        return SendJson("SetReset", osend.toString());
    }
    
    /**
     * The channel and level strings are passed through unchanged; the device's play-speed reply
     * carries level back, and VSTResponse derives the speed from it.
     */
    public byte[] setPlayerControl (String channel, PlayControl control, String level)
    {
        JSONObject osend = null;
        try
        {
            osend = CreateJsonHead();
            osend.put("control", String.valueOf(CMD_Set_PlaySpeed));
            osend.put("channel", channel);
            osend.put("switch", control.getValueString());
            osend.put("level", level);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            refreshLastError(5014, "Build json error");
            return null;
        }

        return SendJson("setPlayerControl", osend.toString());
    }
    
    
    public VSTResponse ParseMachineControl(byte[] content, int length)
    {
        // A null buffer or a length larger than the buffer yields null before anything is parsed.
        if(content == null || content.length < length)
        {
            refreshLastError(5015, "Parse json error");
            return null;
        }
        
        // Copies only the first length bytes so trailing bytes in a larger receive buffer never
        // reach the head parser; for example, a 1024-byte buffer with length 80 parses 80 bytes.
        byte[] data = new byte[length];
        Arrays.fill(data, (byte)0);
        System.arraycopy(content, 0, data, 0, length);
        if(!ParseJsonHead(data))
            return null;
        
        VSTResponse vst = new VSTResponse();
        vst.oem_id = getOEMId();
        vst.version = getVersion();
        vst.control = getControl();
        
        // Dispatch uses the 6xxxx reply codes, so a request code such as 50031 arriving here goes
        // to default and returns null.
        int cid = getControl();
        switch(cid)
        {
            // The returned VSTResponse carries the head fields set above plus a playSpeed filled
            // from the same JSON.
            case CMD_Parse_PlaySpeed:
                vst.parsePlaySpeed(content);
                return vst;
                
            case CMD_Parse_Rotate:
                ParseRotate(data);
                // the rotation is kept in mRotate; no response object is returned
                
            default:
                refreshLastError(5020, "Unknown command");
                return null;
        }
    }

    public static MachineControl getInstance()
    {
        return mMachineControl;
    }
}
