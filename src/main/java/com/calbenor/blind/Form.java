/*
 * Collects AbstractValidate checks and runs every one on validate, showing a Blind message under
 * each failing source view and hiding it for each passing one. Duplicates are skipped when added,
 * and validate returns true only when no check failed.
 */
package com.calbenor.blind;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Form {

    private List<AbstractValidate> mValidates = new ArrayList<AbstractValidate>();
    private Blind mBlind;

    public Form(ViewGroup baseView){
        mBlind = new Blind(baseView);
    }

    public  Form(ViewGroup baseView, int colorBg, int colorText){
        mBlind = new Blind(baseView ,colorBg, colorText);
    }

    public void addValidate(AbstractValidate validate){
        if(!mValidates.contains(validate)){
            mValidates.add(validate);
        }
    }

    public boolean validate(){
        int validator = 0;
        boolean result = true;
        for (AbstractValidate v: mValidates) {
            result = v.isValid();
            if(!result){
                if(v.getSource()!=null) {
                    mBlind.show(v.getSource(), v.getMessage());
                }
                validator++;
            }else{
                // This also runs for a null source, where the map lookup finds nothing.
                mBlind.hide(v.getSource());
            }
        }
        if (validator > 0){
            result = false;
        }
        return result;
    }

}
