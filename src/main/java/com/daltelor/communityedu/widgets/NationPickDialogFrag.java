package com.daltelor.communityedu.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.daltelor.communityedu.entity.NationEntity;
import com.daltelor.communityedu.utils.ToastUtils;

import java.util.ArrayList;

public class NationPickDialogFrag extends DialogFragment {

    public static final String MSG = "message";
    public static final String LASTNAME = "LASTNAME";


    public static NationPickDialogFrag newInstance(ArrayList<NationEntity> nations, String name) {

        Bundle args = new Bundle();
        args.putParcelableArrayList(MSG, nations);
        args.putString(LASTNAME, name);
        NationPickDialogFrag fragment = new NationPickDialogFrag();
        fragment.setArguments(args);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String[] items;
        int select = -1;
        // A null list leaves a single empty item and no preselection, and shows an error toast.
        final ArrayList<NationEntity> nations = arguments.getParcelableArrayList(MSG);
        String lastName = arguments.getString(LASTNAME);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (nations == null) {
            ToastUtils.showToast(getActivity(), "民族数据错误");
            items = new String[]{""};
        } else {
            items = new String[nations.size()];
            // Items keep the list order, so a tapped row index matches the same entry in nations.
            // If names repeat, the last match with lastName is preselected. If none match, select
            // stays -1 and nothing is checked.
            for (int i = 0; i < nations.size(); i++) {
                items[i] = nations.get(i).name;
                if (items[i].equals(lastName)) {
                    select = i;
                }
            }

        }

        return builder.setTitle("民族选择")
                .setSingleChoiceItems(items, select, (dialog, which) -> {
                    if (mNationPickDialogFragListener != null && nations != null) {
                        // Both the id and the name come from the tapped entry. The dialog closes
                        // after the first tap; the placeholder row of a null list only closes it.
                        mNationPickDialogFragListener.setNation(nations.get(which).id, nations.get(which).name);
                    }
                    dialog.dismiss();
                }).create();
    }


    private NationPickDialogFragListener mNationPickDialogFragListener;

    public void setNationPickDialogFragListener(NationPickDialogFragListener listener) {
        mNationPickDialogFragListener = listener;
    }


    public interface NationPickDialogFragListener {
        void setNation(String id, String name);
    }
}
