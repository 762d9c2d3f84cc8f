/*
 * Confirm action of the cancel dialog, which starts a CancelAppointmentTask for the row's question
 * id in mode 1, so a successful cancel also sets FamousDoctorsActivity.shouldReload.
 */
package com.cytetra.activities;

import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.view.ActionListener;

class CancelConfirmListener implements ActionListener {
    final AppointmentClickListener clickListener;

    private final FamousDoctorActivityVO doctorActivity;

    CancelConfirmListener(AppointmentClickListener clickListener, FamousDoctorActivityVO doctorActivity) {
        this.clickListener = clickListener;
        this.doctorActivity = doctorActivity;
    }

    @Override
    public void onClick() {
        new CancelAppointmentTask(clickListener.adapter.activity, doctorActivity.getQuestionId(), 1).execute();
    }
}
