/*
 * Declares the reward and sticker settings grouped under the "Stickers" collection, each accessor
 * returning an experiment wrapper typed by its value kind. Defaults come from @DefaultValue, with
 * @ConditionalDefaultValue giving a different value when the application is
 * DefaultApplication.KARAOKE.
 */
package com.misalia.shared.model.configuration.experiments;

import com.misalia.shared.configuration.annotations.ConfigInfo;
import com.misalia.shared.configuration.annotations.ConfigNotOverridable;
import com.misalia.shared.configuration.annotations.DefaultValue;
import com.misalia.shared.configuration.defaults.ConditionalDefaultValue;
import com.misalia.shared.configuration.defaults.DefaultApplication;

@ConfigInfo(
        collection = "Stickers"
)
public interface RewardExperimentsModel {
    @ConfigInfo(value = "Stickers enabled")
    @DefaultValue(booleanValue = true)
    @ConditionalDefaultValue(
            application = DefaultApplication.KARAOKE,
            value = @DefaultValue(booleanValue = false)
    )
    BooleanExperiment stickersEnabled();

    /**
     * The float literals widen exactly to 100.0 and 150.0, so the f suffix changes no value here.
     */
    @ConfigInfo(value = "Initial coin amount in wallet when joining party")
    @DefaultValue(doubleValue = 100f)
    @ConditionalDefaultValue(
            application = DefaultApplication.KARAOKE,
            value = @DefaultValue(doubleValue = 150f)
    )
    DoubleExperiment initialWalletCoins();


    @ConfigInfo("Coins rewarded for invite")
    @DefaultValue(doubleValue = 100f)
    DoubleExperiment coinsRewardForInvite();


    @ConfigInfo("Coins rewarded to host")
    @DefaultValue(doubleValue = 10f)
    DoubleExperiment coinsRewardForHost();

    @ConfigInfo(value = "Length of the gift icon animation (pulse)")
    @DefaultValue(intValue = 5000)
    IntegerExperiment giftIconAnimationDurationInMs();

    /**
     * 60000 ms is one minute between two sticker sends.
     */
    @ConfigInfo(value = "Cooldown between each sticker send in ms")
    @DefaultValue(intValue = 60000)
    IntegerExperiment minTimeBetweenEachStickerInMs();

    @ConfigNotOverridable
    StickersPriceExperiment stickersPrice();

    @ConfigNotOverridable
    CoinPackagesExperiment coinPackages();
}
