/*
 * Shows validation messages as coloured bars inserted directly below the validated view inside
 * that view's own parent, and removes them with collapse animations. The map from each validated
 * view to its bar is the shared state. show adds an entry, or, if one already exists, only
 * rewrites the bar's text. hide drops the entry and removes the bar once collapsing ends, and
 * tapping a bar hides it through the same map. The validated view is located by a depth-first
 * search of the tree under baseView.
 */
package com.calbenor.blind;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Blind {

    /**
     * Root that showRecursive searches; the validated view must be a descendant of it for any bar
     * to appear.
     */
    private ViewGroup baseView = null;
    private int colorBg;
    private int colorText;

    //Mapa das views validadas com seus layouts de mensagem.
    Map<View,LinearLayout> mapValidations = null;

    public Blind(ViewGroup baseView, int colorBg, int colorText){
        this.baseView = baseView;
        mapValidations = new HashMap<>();
        this.colorBg = colorBg;
        this.colorText = colorText;
    }

    public Blind(ViewGroup baseView){
        // Uses fixed default background and text colours.
        this(baseView, Color.parseColor("#ECF0F1"), Color.parseColor("#7F8C8D"));
    }

    /**
     * A view already in the map gets its text replaced instead of a second bar.
     */
    public void show(final @NonNull View parent, @NonNull String msgValidation){
        if(mapValidations.get(parent)==null) {
            showRecursive(baseView, parent, msgValidation);
        }else{
            replace(parent,msgValidation);
        }
    }

    private void showRecursive(final @NonNull ViewGroup baseView, final @NonNull View parent,  final @NonNull String msgValidation) {
        // If parent is not a direct child here, recurse into every child ViewGroup; when no
        // descendant matches, nothing is shown and nothing is put in the map.
        if(baseView.indexOfChild(parent) == -1){
            for (int i=0; i < baseView.getChildCount(); i++) {
                if(baseView.getChildAt(i) instanceof ViewGroup){
                    showRecursive((ViewGroup)baseView.getChildAt(i),parent,msgValidation);
                }
            }
        }else{
            final LinearLayout layout = createLayoutValidator(baseView.getContext(), msgValidation);
            mapValidations.put(parent, layout);
            // Index of parent plus one puts the bar right below it; for example, a view at index 2
            // gets its bar at index 3, shifting later siblings down.
            baseView.addView(layout, baseView.indexOfChild(parent) + 1);
            AnimationUtils.expand(layout);
        }
    }

    /**
     * Removal from the layout waits for the collapse to end; the map entry is dropped at once, so
     * a show() during the collapse adds a new bar.
     */
    public void hide(final View child){
        final LinearLayout ll = mapValidations.get(child);
        if (ll != null){
            mapValidations.remove(child);
            AnimationUtils.collapse(ll);
            // Relies on AnimationUtils.collapse having set an animation on the bar, since the
            // listener is attached to it.
            final Animation anim = ll.getAnimation();
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted to run after the animation callback returns, rather than
                    // changing the hierarchy inside it; the Handler binds to the current thread's
                    // Looper.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ((ViewGroup) ll.getParent()).removeView(ll);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    
    /**
     * Called only for views already in the map; assumes the bar's first child is the TextView
     * built by createLayoutValidator.
     */
    private void replace(final @NonNull View child, final @NonNull String newMessage){
        final LinearLayout ll = mapValidations.get(child);
        final TextView tvMessage = (TextView) ll.getChildAt(0);
        tvMessage.setText(newMessage);
    }

    /**
     * Builds the bar as a full-width LinearLayout holding one centred TextView; setPadding and
     * setMargins take raw pixels.
     */
    private LinearLayout createLayoutValidator(final Context context, final String msgValidation){
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(colorBg);
        linearLayout.setPadding(5, 15, 5, 15);
        linearLayout.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10,0,10,0);
        linearLayout.setLayoutParams(params);
        final TextView tv = new TextView(context);
        tv.setText(msgValidation);
        tv.setTextColor(colorText);
        tv.setGravity(Gravity.CENTER);
        linearLayout.addView(tv);
        // A tap scans the map entries for this exact layout and hides its view; a bar already
        // dropped from the map does nothing.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mapValidations.containsValue(linearLayout)){
                    final Iterator it = mapValidations.entrySet().iterator();
                    while (it.hasNext()){
                        final Map.Entry<View, LinearLayout> entry = (Map.Entry<View, LinearLayout>)it.next();
                        final LinearLayout ll = entry.getValue();
                        if(ll != null && linearLayout.equals(ll)){
                            hide(entry.getKey());
                            break;
                        }
                    }
                }
            }
        });
        return linearLayout;
    }
}
