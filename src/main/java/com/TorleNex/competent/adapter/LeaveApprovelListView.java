/*
 * getView fills one row per LeaveListPojo and wires its check box to selectedRowIds, the only
 * selection state, which lives as long as the adapter. Each click rewrites the whole saved
 * selection under the preference key, so a reader of that key finds the full current list in click
 * order.
 */
package com.TorleNex.competent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.TorleNex.competent.R;
import com.TorleNex.competent.data.LeaveListPojo;
import com.TorleNex.competent.utils.CommonMethod;
import com.TorleNex.competent.utils.Constants;

import java.util.ArrayList;
import java.util.List;

// Shows the leave applications; a row's check box adds or removes its RwID from the selection,
// which is saved under Constants.leaveRowIdArrary as "[3, 7]", or "" when nothing is selected.
public class LeaveApprovelListView extends ArrayAdapter<LeaveListPojo> {
    private final int resource;
    /**
     * A new adapter starts empty, so its first click overwrites whatever selection the preference
     * held before.
     */
    private final List<String> selectedRowIds = new ArrayList<>();

    public LeaveApprovelListView(Context context, int resource, List<LeaveListPojo> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view on the row, the check box included,
        // is set again below.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        final LeaveListPojo leave = getItem(position);
        ((TextView) row.findViewById(R.id.tv_emp_name)).setText(leave.getEmpName());
        ((TextView) row.findViewById(R.id.tv_details)).setText(leave.getDeptName() + " - " + leave.getLeavetype());
        ((TextView) row.findViewById(R.id.tv_dates)).setText("From " + leave.getFromDate() + " to " + leave.getToDate()
                + ", applied " + leave.getApplicationDate());
        ((TextView) row.findViewById(R.id.tv_status)).setText(leave.getApprovealStatus());

        CheckBox select = row.findViewById(R.id.cb_select);
        // setChecked only restores the box from the selection and does not fire the click
        // listener, so binding a recycled row never changes the selection.
        select.setChecked(selectedRowIds.contains(leave.getRwID()));
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    selectedRowIds.add(leave.getRwID());
                } else {
                    // remove drops the first entry equal to this RwID. List order is click order,
                    // e.g. checking 7 and then 3 saves [7, 3].
                    selectedRowIds.remove(leave.getRwID());
                }
                CommonMethod.setPrefsData(getContext(), Constants.leaveRowIdArrary,
                        selectedRowIds.isEmpty() ? "" : selectedRowIds.toString());
            }
        });
        return row;
    }
}
