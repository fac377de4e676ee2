package com.obmetra.globle.dancekrishna.firebase;

import com.obmetra.globle.dancekrishna.R;

/**
 * Fired daily at 18:00 by HomeActivity's alarm: posts the evening reminder, whose tap opens Home.
 */
public class EveningReceiver extends MorningReceiver {

    /**
     * Only the text differs.
     */
    @Override
    protected int getMessage() {
        return R.string.notification_evening;
    }
}
