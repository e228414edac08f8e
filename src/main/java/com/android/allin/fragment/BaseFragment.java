/*
 * Empty Fragment subclass that adds no state or behaviour.
 */
package com.android.allin.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
