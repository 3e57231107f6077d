/*
 * Worker thread that fetches a result through UBReceiver for Launcher.instance and stores it as
 * ServerEnvironment's debug flag.
 */
package com.daldato.launcher2.stat;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.config.ServerEnvironment;

class UbReceiverThread extends Thread {
    final UBReceiver receiver;

    UbReceiverThread(UBReceiver ubReceiver) {
        super();
        receiver = ubReceiver;
    }

    @Override
    public void run() {
        // Sets the flag gating UserBehaviourStats.record from UBReceiver's check on
        // Launcher.instance.
        ServerEnvironment.setDebugEnabled(UBReceiver.fetchRecommendation(Launcher.instance));
    }
}
