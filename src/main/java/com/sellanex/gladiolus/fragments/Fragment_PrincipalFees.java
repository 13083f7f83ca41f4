/*
 * Shows a principal's fee screen whose lower area holds one of two child fragments, chosen with a
 * radio group. onCreateView inflates the layout, binds the views, loads the overall child into the
 * principal_fees_data container, then sets the toolbar title and attaches the listener. A missing
 * network is reported by a toast only after the child is already loaded.
 */
package com.sellanex.gladiolus.fragments;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;

public class Fragment_PrincipalFees extends Fragment {
    RadioButton overAll,standard,section;
    RadioGroup options;
    /**
     * Being static, this is shared by every instance, and each onCreateView call points it at the
     * newest inflated container.
     */
    static RelativeLayout principal_fees_data;
    TextView principal_fees_heading;
    LinearLayout principal_fees_overall;
    FragmentManager manager;
    FragmentTransaction transaction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_principal_fees,container,false);
        overAll=root.findViewById(R.id.overAll);
        standard=root.findViewById(R.id.standard);
        options=root.findViewById(R.id.options);
        principal_fees_data=root.findViewById(R.id.principal_fees_data);

        principal_fees_heading=root.findViewById(R.id.principal_fees_heading);
        principal_fees_overall=root.findViewById(R.id.principal_fees_overall);

        // The manager is kept in a field so the listener can start new transactions on it after
        // this method returns.
        manager = getActivity().getFragmentManager();
        transaction = manager.beginTransaction();
        // Replace swaps out whatever fragment sits in the container, so the screen always opens on
        // the overall view tagged "Overall".
        transaction.replace(R.id.principal_fees_data,new Fragment_Principal_Fees_Overall(),"Overall");
        transaction.commit();

        // Any exception here, including the network one thrown below, ends in a short toast
        // showing its message instead of stopping the view from being returned.
        try {
            findComponents(root);
            addListenerToOptions();
            if (!NetworkDetails.isNetworkAvailable(getContext())) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        return root;
    }

    private void findComponents(View root) {
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_title.setText(Helper.getPri_title());
    }

    public void addListenerToOptions(){
        options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two ids are handled, so checking any other button leaves the
                // container unchanged.
                switch (checkedId){
                    case R.id.overAll:
                        principal_fees_data.removeAllViews();
                        // A committed transaction can't be committed again, so each switch begins
                        // a fresh one.
                        transaction=manager.beginTransaction();
                        transaction.replace(R.id.principal_fees_data,new Fragment_Principal_Fees_Overall(),"Overall");
                        transaction.commit();
                        break;
                    case R.id.standard:
                        principal_fees_data.removeAllViews();
                        transaction=manager.beginTransaction();
                        transaction.replace(R.id.principal_fees_data,new Fragment_Principal_Fees_SecStd(),"standard");
                        transaction.commit();
                        break;

                }
            }
        });
    }
}
