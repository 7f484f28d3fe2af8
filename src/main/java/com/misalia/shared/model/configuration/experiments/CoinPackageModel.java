/*
 * A coin package described by a coin amount and a price, both doubles.
 */
package com.misalia.shared.model.configuration.experiments;

public interface CoinPackageModel {
    double coins();

    double price();
}
