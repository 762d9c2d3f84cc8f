/*
 * Tracks the gender radio group. The male button's id sets sex to "MALE", and any other checked
 * id, including -1 when the group is cleared, sets "FEMALE". UpdateUserInfoThread sends this
 * value.
 */
package com.cytetra.activities;

import android.widget.RadioGroup;

class SexCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final UpDataUerInfoActivity activity;

    SexCheckedChangeListener( final UpDataUerInfoActivity parentActivity ) {
        super();
        activity = parentActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.maleButton.getId()) {
            System.out.println("你选择了 性别是   男");
            activity.sex = "MALE";
        } else {
            System.out.println("你选择了 性别是   女");
            activity.sex = "FEMALE";
        }
    }

}
