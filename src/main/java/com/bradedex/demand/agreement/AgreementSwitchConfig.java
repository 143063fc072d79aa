/*
 * Holds an agreement switch response whose data, when null, defaults the version and the switch.
 */
package com.bradedex.demand.agreement;

public class AgreementSwitchConfig {

    public Config data;
    public int code = -1;

    public class Config{
        public int is_show_close;
        public int agreement_version=1;
        public String agreement_ur;
        public int is_show;

    }

    public String agreementVersion(){
        if(data != null){
            return data.agreement_version+"";
        }
        return "1";

    }

    public boolean agreementSwitch(){
        // Null data counts as on; otherwise only is_show equal to 1 does.
        return data == null || data.is_show == 1;
    }
}
