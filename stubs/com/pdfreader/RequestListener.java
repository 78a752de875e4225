/* Stand-in for the ad mediation library (an ad service, not rebuilt). */
package com.pdfreader;

public interface RequestListener {
    void onFinish(int status, String messageError);
}
