package com.dralanor.scratch.aws;

import com.dralanor.scratch.core.Validate;

public class AwsS3Config {

    /**
     * S3's address is the amp.s3.url setting, by default this machine's server (stubs/server,
     * which stands in for S3 there).
     */
    private static final java.net.URI ADDRESS = java.net.URI.create(System.getProperty("amp.s3.url", "http://127.0.0.1:8080"));

    /**
     * service, scheme and acl have no setters, so these defaults are always used.
     */
    private String service = "s3";
    private String region;
    private String bucket;
    private String scheme = ADDRESS.getScheme();
    private String key;
    private String secret;
    private String acl = "public-read";

    public String getAcl() {
        return acl;
    }

    /**
     * @return the address for path-style requests (/{bucket}/{key})
     */
    public String getUrl() {
        return scheme + "://" + getHost();
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * @return the bucket's own address without its port (bucketPort), where its keys are read
     * as /{key}: on the address's host, which names no bucket, the one bucket there
     */
    public String getBucketUrl() {
        return scheme + "://" + ADDRESS.getHost();
    }

    public static int bucketPort() {
        return ADDRESS.getPort() < 0 ? 80 : ADDRESS.getPort();
    }

    public String getKey() {
        return key;
    }

    public String getRegion() {
        return region;
    }

    public String getSecret() {
        return secret;
    }

    public String getService() {
        return service;
    }


    /**
     * @return the address's host and port
     */
    public String getHost() {
        return ADDRESS.getAuthority();
    }

    public void setBucket(String bucket) {
        Validate.notNull(bucket, "AWS Bucket name cannot be null.");
        this.bucket = bucket;
    }

    public void setKey(String key) {
        Validate.notNull(key,"AWS Key cannot be null.");
        this.key = key;
    }

    public void setRegion(String awsRegion) {
        Validate.notNull(awsRegion,"AWS Region name cannot be null.");
        this.region = awsRegion;
    }

    public void setSecret(String secret) {
        Validate.notNull(secret,"AWS Secret cannot be null.");
        this.secret = secret;
    }
}
