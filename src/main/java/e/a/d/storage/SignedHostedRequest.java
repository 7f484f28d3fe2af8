/*
 * Hosted request that adds an X-Amz-Date header. Its date strings come from the shared
 * SwitchingClock when one is registered, and from the request's creation time otherwise. A
 * SignatureV4Signer is built from the same config and MAC signer.
 */
package e.a.d.storage;

import app.shared.SharedContainerHolder;
import app.timesync.SwitchingClock;

import java.util.Date;
import java.util.Map;

public class SignedHostedRequest extends com.dralanor.scratch.core.aws.service.HostedRequest {
    protected com.dralanor.scratch.core.aws.signer.SignatureV4Signer signer;

    public SignedHostedRequest(com.dralanor.scratch.aws.AwsS3Config config, String key, com.dralanor.scratch.crypto.MacSigner executor, SignedRequestMarker requestMarker) {
        super(config, key);
        this.signer = new com.dralanor.scratch.core.aws.signer.SignatureV4Signer(config, executor);
    }

    /**
     * Adds to the map returned by the superclass. The date is read at call time, so when a clock
     * is present repeated calls can yield different values.
     */
    @Override
    public Map<String, String> headers() {
        Map<String, String> headers = super.headers();
        headers.put("X-Amz-Date", getAmzDateTime());
        return headers;
    }

    /**
     * A null clock means the shared container holds no SwitchingClock; the two methods below use
     * the same fallback to the creation time.
     */
    protected String getHttpDate() {
        SwitchingClock switchingClock = SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class);
        if (switchingClock == null) {
            return AmzDateFormatter.getInstance().formatHttpDate(this.createdAt);
        }
        return AmzDateFormatter.getInstance().formatHttpDate(new Date(switchingClock.currentTime()));
    }

    protected String getAmzDateTime() {
        SwitchingClock switchingClock = SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class);
        if (switchingClock == null) {
            return AmzDateFormatter.getInstance().formatAmzDateTime(this.createdAt);
        }
        return AmzDateFormatter.getInstance().formatAmzDateTime(switchingClock.currentTime());
    }

    protected String getDateStamp() {
        SwitchingClock switchingClock = SharedContainerHolder.sharedContainer().getInstance(SwitchingClock.class);
        if (switchingClock == null) {
            return AmzDateFormatter.getInstance().formatDateStamp(this.createdAt);
        }
        return AmzDateFormatter.getInstance().formatDateStamp(switchingClock.currentTime());
    }
}
