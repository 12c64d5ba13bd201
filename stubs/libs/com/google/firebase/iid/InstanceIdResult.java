// Stand-in for Firebase's InstanceIdResult (Google's sign-in and push service is not rebuilt here).
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
