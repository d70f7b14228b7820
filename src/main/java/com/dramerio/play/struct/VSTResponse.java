/*
 * Holds one parsed device reply: head fields copied in by MachineControl, the raw JSON text, and,
 * for play-speed replies, a PlaySpeed that parsePlaySpeed builds from the state, channel, switch
 * and level keys.
 */
package com.dramerio.play.struct;

import com.dramerio.play.support.Transform;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VSTResponse
{
    public String oem_id;
    public String version;
    public int control;
    
    public String json;
    
    public static class PlaySpeed
    {
        public String state;
        public String channel;
        public String switch_control;
        public String level;
        /**
         * Stays "0" unless level has been parsed successfully.
         */
        public String speed = "0";
    }

    public PlaySpeed playSpeed;
    
    public void parsePlaySpeed(byte[] data)
    {
        this.json = Transform.Bytes2String(data);
        
        JSONObject jsonObject = null;
        JSONTokener jsonTokener = new JSONTokener(json);
       
        try
        {
            // Keys are read in order after playSpeed is created, so a missing key throws
            // JSONException and leaves it partly filled with speed still "0".
            jsonObject = (JSONObject)jsonTokener.nextValue();
            
            playSpeed = new PlaySpeed();
            playSpeed.state = jsonObject.getString("state");
            playSpeed.channel = jsonObject.getString("channel");
            playSpeed.switch_control = jsonObject.getString("switch");
            playSpeed.level = jsonObject.getString("level");
            
            // speed is 2 raised to level as a double string: level "2" gives "4.0", "0" gives
            // "1.0" and "-1" gives "0.5"; a non-integer level throws NumberFormatException, which
            // is not caught here.
            playSpeed.speed = String.valueOf(Math.pow(2, Integer.parseInt(playSpeed.level)));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return;
        }

        return;
    }
    
}
