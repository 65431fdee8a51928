/*
 * Activity that adds nothing to AllPinballActivity, since its onStart only calls the superclass.
 */
package com.dalbeza.pinballrockshd;

import com.welvenex.allpinball.AllPinballActivity;

public class RockPinballActivity extends AllPinballActivity {
    @Override
    public void onStart()
    {
        super.onStart();        
    }
}
