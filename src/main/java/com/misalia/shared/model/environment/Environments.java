/*
 * Exposes one shared instance each of DevEnvironment and ProdEnvironment as constants.
 */
package com.misalia.shared.model.environment;

public class Environments {
    public static final Environment DEV = new DevEnvironment();
    public static final Environment PROD = new ProdEnvironment();
}
