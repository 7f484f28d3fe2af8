package com.dralanor.scratch.core.s3.signature;

import static org.junit.Assert.assertEquals;

import com.dralanor.scratch.core.s3.SCRATCHS3Environment;
import com.dralanor.scratch.core.util.HmacUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SCRATCHAWSSignatureTest {

    private static SCRATCHS3Environment environment(String secret) {
        SCRATCHS3Environment environment = new SCRATCHS3Environment();
        environment.setAwsKey("AKIAIOSFODNN7EXAMPLE");
        environment.setAwsSecret(secret);
        environment.setAwsRegion("us-east-1");
        return environment;
    }

    @Test
    public void v2SignsAmzHeadersSortedOnePerLineWithValuesKept() throws Exception {
        String secret = "wJalrXUtnFEMI/K7MDENG/bPxRfiCYEXAMPLEKEY";
        String date = "Tue, 27 Mar 2007 21:15:45 +0000";
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Amz-Meta-Owner", "Jane");
        headers.put("Date", date);
        headers.put("X-Amz-Acl", "public-read");
        SCRATCHAWSSignatureV2 signer = new SCRATCHAWSSignatureV2(environment(secret), new HmacUtils(),
                bytes -> Base64.getEncoder().encodeToString(bytes));

        String header = signer.getAuthorizationHeader("PUT", "image/jpeg", "/bucket/photo.jpg", date, headers);

        // S3's V2 rule: amz names lowercased and sorted, values as sent, each "name:value" on its own line.
        String stringToSign = "PUT\n\nimage/jpeg\n" + date + "\nx-amz-acl:public-read\nx-amz-meta-owner:Jane\n/bucket/photo.jpg";
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
        assertEquals("AWS AKIAIOSFODNN7EXAMPLE:" + expected, header);
    }

    @Test
    public void v4SignsThePublishedS3GetObjectExample() {
        // AWS's S3 SigV4 example: GET /test.txt from examplebucket on 20130524, empty payload.
        String emptyHash = SCRATCHAWSSignatureV4.AWS_EMPTY_BODY_HASH;
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Host", "examplebucket.s3.amazonaws.com");
        headers.put("Range", "bytes=0-9");
        headers.put("x-amz-content-sha256", emptyHash);
        headers.put("x-amz-date", "20130524T000000Z");
        SCRATCHAWSSignatureV4 signer = new SCRATCHAWSSignatureV4(environment("wJalrXUtnFEMI/K7MDENG/bPxRfiCYEXAMPLEKEY"), new HmacUtils());

        String header = signer.getAuthorizationHeader("GET", "/test.txt", "20130524T000000Z", "20130524", emptyHash, headers);

        assertEquals("AWS4-HMAC-SHA256 Credential=AKIAIOSFODNN7EXAMPLE/20130524/us-east-1/s3/aws4_request,"
                + "SignedHeaders=host;range;x-amz-content-sha256;x-amz-date,"
                + "Signature=f0e8bdb87c964420e857bd35b5d6ed310bd44f0170aba48dd91039c6036bdb41", header);
    }
}
