package com.dralanor.scratch.aws;

import com.dralanor.scratch.core.Validate;

public class AwsS3Config {

    /**
     * service, domain, scheme and acl have no setters, so these defaults are always used; every
     * URL is plain http.
     */
    private String service = "s3";
    private String region;
    private String bucket;
    private String domain = "amazonaws.com";
    private String scheme = "http";
    private String key;
    private String secret;
    private String acl = "public-read";

    /**
     * Region must be set before any host or URL is built, because a null region throws
     * NullPointerException here.
     */
    private boolean needsRegionInHost() {
        // The us-east-1 host does not include the region.
        return !getRegion().equals("us-east-1");
    }

    public String getAcl() {
        return acl;
    }

    /**
     * @return http://s3.amazonaws.com or http://s3-<region>.amazonaws.com if needed
     */
    public String getUrl() {
        return scheme + "://" + getHost();
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * @return http://{bucketName}.s3.amazonaws.com or http://{bucketName}.s3-<region>.amazonaws.com if needed
     */
    public String getBucketUrl() {
        // Bucket is not checked here, so an unset bucket yields a host that starts with "null.".
        return scheme + "://" + getBucket() + "." + getHost();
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
     * @return s3.amazonaws.com or s3-<region>.amazonaws.com if needed
     */
    public String getHost() {
        // For example, "eu-west-1" gives "s3-eu-west-1.amazonaws.com", while "us-east-1" gives
        // "s3.amazonaws.com".
        String host = getService();
        if (needsRegionInHost()) {
            host += "-" + getRegion();
        }
        return host + "." + domain;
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
