/*
 * Holds the bucket, credentials, region, protocol, service, base host and ACL used to reach S3,
 * and derives host names and URLs from them. Every setter rejects null through Validate before
 * storing. getHost joins the service, an optional region part and the base host, and both URL
 * getters prefix it with the protocol. The region has no initial value, so setAwsRegion must be
 * called before getHost or either URL getter.
 */
package com.dralanor.scratch.core.s3;

import com.dralanor.scratch.core.Validate;

/**
 * Class holding the S3 informations needed for accessing S3
 */
public class SCRATCHS3Environment {

    /**
     * Region for which getHost leaves the region out of the host name.
     */
    public static final String AWS_DEFAULT_REGION = "us-east-1";

    private String awsBucket;
    private String awsKey;
    private String awsSecret;
    /**
     * Defaults are plain http, the s3 service, the amazonaws.com base host and a public-read ACL;
     * the service has no setter, so it always stays s3.
     */
    private String awsProtocol = "http";
    private String awsService = "s3";
    private String awsRegion;
    private String awsBaseUrl = "amazonaws.com";
    private String awsAcl = "public-read";

    public String getAwsService() {
        return awsService;
    }

    public String getAwsRegion() {
        return awsRegion;
    }

    public void setAwsRegion(String awsRegion) {
        Validate.notNull(awsRegion, "AWS Region name cannot be null.");
        this.awsRegion = awsRegion;
    }

    public String getAwsAcl() {
        return awsAcl;
    }

    /**
     * Returns the base URL (<protocol>://<host>). The AWS bucket name is excluded.
     */
    public String getAwsBaseUrl() {
        return awsProtocol + "://" + getHost();
    }

    /**
     * Returns the complete URL (<protocol>://<bucket>.<base-host>)
     */
    public String getAwsCompleteUrl() {
        return awsProtocol + "://" + getAwsBucket() + "." + getHost();
    }

    public void setAwsBaseUrl(String awsBaseUrl) {
        Validate.notNull(awsBaseUrl, "AWS Base url cannot be null.");
        this.awsBaseUrl = awsBaseUrl;
    }

    public String getAwsKey() {
        return awsKey;
    }

    public void setAwsKey(String awsKey) {
        Validate.notNull(awsKey, "AWS Key cannot be null.");
        this.awsKey = awsKey;
    }

    public String getAwsSecret() {
        return awsSecret;
    }

    public void setAwsSecret(String awsSecret) {
        Validate.notNull(awsSecret, "AWS Secret cannot be null.");
        this.awsSecret = awsSecret;
    }

    public String getAwsBucket() {
        return awsBucket;
    }

    public void setAwsBucket(String awsBucket) {
        Validate.notNull(awsBucket, "AWS Bucket name cannot be null.");
        this.awsBucket = awsBucket;
    }

    /**
     * Returns the hostname built up given the base url, the service and the region
     */
    public String getHost() {
        String hostName = getAwsService();
        // Region "us-east-1" gives "s3.amazonaws.com"; region "eu-west-1" gives
        // "s3-eu-west-1.amazonaws.com".
        if (mustSpecifyAwsRegion()) {
            hostName += "-" + getAwsRegion();
        }
        hostName += "." + awsBaseUrl;
        return hostName;
    }

    private boolean mustSpecifyAwsRegion() {
        // equals is called on the stored region, so an unset region throws NullPointerException
        // here; the match is case-sensitive.
        return !getAwsRegion().equals(AWS_DEFAULT_REGION);
    }

    public void setAwsProtocol(String awsProtocol) {
        Validate.notNull(awsProtocol, "AWS Protocol cannot be null.");
        this.awsProtocol = awsProtocol;
    }

    public void setAwsAcl(String awsAcl) {
        Validate.notNull(awsAcl, "AWS ACL cannot be null.");
        this.awsAcl = awsAcl;
    }
}
