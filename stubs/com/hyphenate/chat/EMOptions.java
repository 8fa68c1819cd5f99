// Stand-in for the Hyphenate IM SDK (native code for the vendor's server, which cannot run here):
// an in-process IM client and server.
package com.hyphenate.chat;

/** Client options; invitations, DNS, HTTPS and push have no counterpart in this stand-in. */
public class EMOptions {
    boolean requireAck;
    boolean requireDeliveryAck;

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public void setAutoLogin(boolean autoLogin) {
    }

    public void enableDNSConfig(boolean enable) {
    }

    public void setUseHttps(boolean useHttps) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }
}
