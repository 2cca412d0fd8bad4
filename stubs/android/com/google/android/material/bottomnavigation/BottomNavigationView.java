// Stand-in for Material's BottomNavigationView (com.google.android.material:material): the Material AARs' res need aapt2, which Debian's aapt can't build; the bottom bar is the plain navigation bar row.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.navigation.NavigationBarView;

public class BottomNavigationView extends NavigationBarView {

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
