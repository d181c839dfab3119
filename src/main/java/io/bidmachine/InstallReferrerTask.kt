/*
 * Runs after the install referrer service answers with a response code. On OK it reads the
 * referrer through the client and converts it with the InstallInfoProvider. When any field carries
 * a value, it stores the result on the provider and passes it to PrefsUtils.runWith with a
 * ServiceConnector. The client and the provider both come from the InstallReferrerConnection held
 * in the PreferenceStore's eventConfig. Errors while reading are logged, not rethrown.
 */
package io.bidmachine

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import common.Logger
import app.privacy.Runnable
import referrer.InstallReferrerConnection
import store.PreferenceStore
import util.PrefsUtils

class InstallReferrerTask(
    val holder: PreferenceStore,
    val installReferrerStates: Int,
) : Runnable {

    override fun run() {
        val appSetLoader = holder.eventConfig as InstallReferrerConnection

        val client = appSetLoader.installReferrerClient as InstallReferrerClient;
        val installInfUtilProvider = appSetLoader.installInfoProvider as InstallInfoProvider;

        // Any other response code skips reading and goes straight to ending the connection.
        if (installReferrerStates == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                val response = client.getInstallReferrer();
                val detail = installInfUtilProvider.toInstallInfo(response);
                // Info counts as empty when the URL, version and instant flag are null and each
                // timestamp is null or 0. For example, a response whose only value is
                // installBeginSec = 0 is not stored.
                if (
                    detail.installReferrerUrl == null
                    && detail.installVersion == null
                    && (detail.installReferrerClickSec == null || detail.installReferrerClickSec == 0L)
                    && (detail.installBeginSec == null || detail.installBeginSec == 0L)
                    && (detail.installReferrerClickServerSec == null || detail.installReferrerClickServerSec == 0L)
                    && (detail.installBeginServerSec == null || detail.installBeginServerSec == 0L)
                    && detail.isGooglePlayInstant == null
                ) {
                    //skip empty info install
                } else {

                    // The info is stored on the provider before runWith is called, so the provider
                    // already holds it when the connector runs.
                    installInfUtilProvider.installInfo = detail;

                    PrefsUtils.runWith(
                        com.bumptech.glide.d_2.a(appSetLoader.context as Context),
                        ServiceConnector(1, detail)
                    );
                }
            } catch (e: Throwable) {
                // Because the catch sits inside the OK branch, a failure here still reaches
                // endConnection below.
                Logger.log(e)
            }
        }

        // The connection is closed whatever the response code was
        client.endConnection();
    }
}
