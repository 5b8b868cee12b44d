/*
 * Base for the app's screen fragments, giving them a slide-animated replace of the shared
 * container that Back can undo, and one progress dialog per fragment. Subclasses call ShowDialog
 * before a request and DismissDialog in its callbacks, and both work on the same m_Dialog
 * instance.
 */
package com.FenlaTec.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.FenlaTec.Custom.CustomDialogFragment;
import com.FenlaTec.R;

public class Fragment_Base extends Fragment {
    protected CustomDialogFragment m_Dialog = new CustomDialogFragment();

    /**
     * Same transition without arguments, so NextFragment keeps whatever arguments it already has.
     */
    protected void FragmentTransitions(Fragment_Base NextFragment){
        FragmentTransitions(NextFragment, null);
    }

    //通知目前開啟的fragment 開啟另一個fragment
    protected void FragmentTransitions(Fragment_Base NextFragment, Bundle _bundle){

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The first pair is enter and exit for the forward move; the second pair is used when this
        // back stack entry is popped.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        if(_bundle != null)
            NextFragment.setArguments(_bundle);

        // With the back stack entry, Back undoes the replace. The arguments above are set before
        // commit, so the new fragment sees them when it is created.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.container, NextFragment);

        fragmentTransaction.commit();
    }

    protected void ShowDialog(){
        if(m_Dialog==null){
            m_Dialog = new CustomDialogFragment();
        }
        m_Dialog.show(getActivity().getSupportFragmentManager(), "");
    }

    protected void DismissDialog(){
        if( m_Dialog != null)
            m_Dialog.dismiss();
    }

    /**
     * Pops synchronously on this fragment's child manager and returns whether an entry was
     * removed.
     */
    public boolean popBackStack() {
        return getChildFragmentManager().popBackStackImmediate();
    }

}
