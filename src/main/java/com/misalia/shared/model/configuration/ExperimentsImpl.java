/*
 * Holds one snapshot of experiment and feature settings as a mutable bean that implements
 * Experiments: primitive flags, counts and coin amounts, plus Option-wrapped and plain references
 * to experiment objects declared elsewhere. Values come in through the public setters or through
 * the nested Builder, which creates a single instance up front, forwards each call to the matching
 * setter on it, and returns that same instance from build. Getters hand back the stored values
 * with no defaults or checks, so anything never set reads as false, zero or null. equals and
 * hashCode read every value through the accessors in one matching order, so two snapshots with
 * equal settings behave as one key in hash-based collections. toString renders the fields as text.
 */
package com.misalia.shared.model.configuration;

import com.misalia.shared.model.configuration.experiments.CoinPackagesExperiment;
import com.misalia.shared.model.configuration.experiments.IDFAViewConfigurationExperiment;
import com.misalia.shared.model.configuration.experiments.NoticeExperiment;
import com.misalia.shared.model.configuration.experiments.StickersPriceExperiment;
import com.misalia.shared.model.configuration.experiments.deleteaccount.DeleteAccountRetentionExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.DateRange;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallDismissExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.PaywallPosition;
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.MultiPackagesPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallBoosterOverrides;
import com.misalia.shared.model.configuration.experiments.paywall.simplified.SimplifiedPaywallExperiment;
import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperiment;

import app.async.Option;

import java.util.List;

/**
 * The class declares no constructor, so both new ExperimentsImpl() and the Builder start from Java
 * defaults: false for flags, 0 for ints, 0.0 for doubles and null for every reference. No field is
 * final or volatile and no method synchronizes, so visibility across threads depends entirely on
 * how callers hand the instance over after its last setter call.
 */
public class ExperimentsImpl implements Experiments {

	/**
	 * First block of boolean switches, each false until a setter or Builder method sets it. These
	 * twenty fields, from here through useNativePlayerSpotifyHost, appear in the same order as the
	 * first twenty comparisons in equals, the first twenty hash steps in hashCode and the first
	 * twenty entries of toString. Adding a new flag means touching the interface, the field, the
	 * getter, the setter, the Builder, equals, hashCode and toString together.
	 */
	private boolean isConfigOnline;
	private boolean chatEnabled;
	private boolean stickersEnabled;
	private boolean liveQueryEnabled;
	private boolean skipOnboardingEnabled;
	private boolean spotifyLocalGuestEnabled;
	private boolean soundcloudLocalGuestEnabled;
	private boolean deezerLocalGuestEnabled;
	private boolean musicLibraryRemoteEnabled;
	private boolean useYDLExtractorForAudio;
	private boolean useYDLExtractorForVideo;
	private boolean useYTEExtractorForAudio;
	private boolean useYTEExtractorForVideo;
	private boolean useNativePlayerTimesync;
	private boolean useYoutubeSignInButton;
	private boolean showPhoneContactsPermission;
	private boolean showFacebookContactsPermission;
	private boolean showBotMessagesInGlobalParties;
	private boolean useNativePlayerSpotifyGuests;
	private boolean useNativePlayerSpotifyHost;
	/**
	 * These two flags sit with the first block here but are compared and hashed much later, next
	 * to the paywall flags. Field declaration order has no effect on any result; only the sequence
	 * of steps inside hashCode changes the number produced.
	 */
	private boolean canJoinPartiesForFree;
	private boolean canCreatePartiesForFree;

	/**
	 * Held by reference exactly as passed to the setter, with no copy. equals and hashCode defer
	 * to the List's own equals and hashCode, so element order matters, an empty list is not equal
	 * to null, and later edits made through the caller's reference change this object's hash.
	 */
	private List<DateRange> paywallDisabledDateRanges;
	/**
	 * The field may be null when never assigned, in addition to whatever state the Option itself
	 * holds. equals matches null only with null and otherwise defers to Option.equals, so a null
	 * field and an assigned Option are never equal.
	 */
	private Option<RateAppAtNthAppStartExperiment> rateAppAtNthAppStart;
	
	/**
	 * Integer tuning values from here down are stored as given with no range check. Zero and
	 * negative numbers pass straight through to whatever reads them; this class only stores,
	 * compares, hashes and prints them.
	 */
	private int inAppNotificationDurationInMs;
	/**
	 * One of three double fields, with coinsRewardForHost and coinsRewardForInvite. equals
	 * compares them with Double.compare and hashCode with doubleToLongBits, so NaN matches NaN
	 * while 0.0 and -0.0 count as different values in both methods.
	 */
	private double initialWalletCoins;
	private int minTimeBetweenEachStickerInMs;
	private int promptPushAppLaunchFrequency;
	private int promptPaywallAppLaunchFrequency;
	private boolean rateAfterPositiveFeedback;
	private int systemReviewCooldown;
	private int minPartyDurationForFeedbackDialogInMs;
	private int minPartyCountFeedbackDialog;
	private int minDayCountFeedbackDialogInDays;
	private boolean feedbackDialogEnabled;
	private double coinsRewardForHost;
	private double coinsRewardForInvite;
	private int maxSmallHeartsCount;
	private int giftIconAnimationDurationInMs;
	private boolean monetizationEnabled;
	private boolean autoSyncInPartyEnabled;
	private boolean autoSyncButtonInOffsetPopupEnabled;
	/**
	 * Plain int like the other counters; nothing here limits it to any scale, so out-of-range
	 * values are kept exactly as set.
	 */
	private int autoSyncVolume;
	private boolean multiDeviceAutoSyncEnabled;
	private boolean askForNotificationsAtBeginning;
	private boolean paywallEnabledNewUsers;
	private boolean paywallEnabledOldUsers;
	private boolean localLanStreamingClientEnabled;
	
	private boolean tutorialEnabled;
	private boolean skipOnboardingOnFirstLaunch;
	
	/**
	 * The Option-typed fields below carry an extra absent state: null when the field is never
	 * assigned. Every such field goes through the same null-safe comparison in equals and the same
	 * null-to-zero rule in hashCode.
	 */
	private Option<PaywallPosition> paywallPosition;
	
	private Option<StickersPriceExperiment> stickersPrice;

	private Option<CoinPackagesExperiment> coinPackages;

	private boolean guestStreamServerEnabled;

	/**
	 * Four fields of the same NoticeExperiment type are stored and compared separately by
	 * position. Swapping the values of two notice fields makes two instances unequal even though
	 * the same notices are present.
	 */
	private Option<NoticeExperiment> surveyNotice;
	
	private Option<NoticeExperiment> autosyncNotice;
	
	private Option<NoticeExperiment> facebookLoginNotice;
	
	private Option<NoticeExperiment> deezerNowAvailableNotice;

	private Option<IDFAViewConfigurationExperiment> idfaNotice;

	/**
	 * Platform-split pairs of the same type are independent fields; nothing copies one into the
	 * other or falls back from one to the other, so each must be set on its own.
	 */
	private Option<SimplifiedPaywallExperiment> iOSSimplifiedPaywall;
	private Option<SimplifiedPaywallExperiment> androidSimplifiedPaywall;

	/**
	 * Unlike the neighbouring paywall experiments this one is a plain reference rather than an
	 * Option, so its only absent state is null, which equals and hashCode both accept.
	 */
	private PaywallDismissExperiment simplifiedPaywallDismiss;

	private Option<MultiPackagesPaywallExperiment> iOSMultiPackagesPaywall;
	private Option<MultiPackagesPaywallExperiment> androidMultiPackagesPaywall;

	/**
	 * Both override fields share one type and are plain, possibly null references. They are
	 * compared and hashed separately, booster before adjust in hashCode, so exchanging their
	 * values changes both equality and hash.
	 */
	private SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides;
	private SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides;

	private boolean paywallBouncingArrowEnabled;

	private Option<SimplifiedPaywallExperiment> iOSJoinSimplifiedPaywall;
	private Option<SimplifiedPaywallExperiment> androidJoinSimplifiedPaywall;

	/**
	 * Plain reference of a type from this package; it is compared with equals and hashed with
	 * hashCode like the other references, and may be null.
	 */
	private DefaultYoutubeNativeMethod defaultYoutubeNativeMethod;

	private boolean useSimplifiedPaywall;
	private boolean useFakeVideoRoomWhileHostAlone;

	private DeleteAccountRetentionExperiment deleteAccountRetention;

	/**
	 * Three plain int counters. numberOfChancesToInviteForFreeParties is compared and hashed apart
	 * from the other two, right after rateAppAtNthAppStart, so changing the hash step order for
	 * one does not move the others.
	 */
	private int numberOfFreeParties;
	private int numberOfFreeJoinParties;
	private int numberOfChancesToInviteForFreeParties;
	private boolean autoFollowRemoteGuests;

	/**
	 * The three video chat flags are independent booleans; nothing here forces the auto-join flags
	 * off when videoChatEnabled is false.
	 */
	private boolean videoChatEnabled;
	private boolean autoJoinVideoChatEnabled;

	private boolean autoJoinNearbyVideoChatEnabled;

	/**
	 * Like the other accessors here, returns the stored field with no copy, no default and no null
	 * check, so callers get null when the value was never set.
	 */
	@Override
	public Option<SimplifiedPaywallExperiment> androidJoinSimplifiedPaywall() {
		return androidJoinSimplifiedPaywall;
	}

	@Override
	public Option<MultiPackagesPaywallExperiment> androidMultiPackagesPaywall() {
		return androidMultiPackagesPaywall;
	}

	@Override
	public Option<SimplifiedPaywallExperiment> androidSimplifiedPaywall() {
		return androidSimplifiedPaywall;
	}

	@Override
	public boolean askForNotificationsAtBeginning() {
		return askForNotificationsAtBeginning;
	}

	@Override
	public boolean autoFollowRemoteGuests() {
		return autoFollowRemoteGuests;
	}

	@Override
	public boolean autoJoinNearbyVideoChatEnabled() {
		return autoJoinNearbyVideoChatEnabled;
	}

	@Override
	public boolean autoJoinVideoChatEnabled() {
		return autoJoinVideoChatEnabled;
	}

	@Override
	public boolean autoSyncButtonInOffsetPopupEnabled() {
		return autoSyncButtonInOffsetPopupEnabled;
	}

	@Override
	public boolean autoSyncInPartyEnabled() {
		return autoSyncInPartyEnabled;
	}

	@Override
	public int autoSyncVolume() {
		return autoSyncVolume;
	}

	@Override
	public Option<NoticeExperiment> autosyncNotice() {
		return autosyncNotice;
	}

	@Override
	public boolean canCreatePartiesForFree() {
		return canCreatePartiesForFree;
	}

	@Override
	public boolean canJoinPartiesForFree() {
		return canJoinPartiesForFree;
	}

	@Override
	public boolean chatEnabled() {
		return chatEnabled;
	}

	@Override
	public Option<CoinPackagesExperiment> coinPackages() {
		return coinPackages;
	}

	@Override
	public double coinsRewardForHost() {
		return coinsRewardForHost;
	}

	@Override
	public double coinsRewardForInvite() {
		return coinsRewardForInvite;
	}

	@Override
	public boolean deezerLocalGuestEnabled() {
		return deezerLocalGuestEnabled;
	}

	@Override
	public Option<NoticeExperiment> deezerNowAvailableNotice() {
		return deezerNowAvailableNotice;
	}

	@Override
	public DefaultYoutubeNativeMethod defaultYoutubeNativeMethod() {
		return defaultYoutubeNativeMethod;
	}

	@Override
	public DeleteAccountRetentionExperiment deleteAccountRetention() {
		return deleteAccountRetention;
	}

	/**
	 * Value equality across all settings rather than identity; hashCode relies on the same set of
	 * values so the two stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		// Identity shortcut returns true before any value is read.
		if (this == o) return true;
		// Exact class comparison instead of instanceof: another class implementing Experiments, or
		// a subclass of this one, is never equal even with identical values. This keeps equals
		// symmetric and also rejects null before the cast.
		if (o == null || ExperimentsImpl.class != o.getClass()) return false;

		// The cast cannot fail because the class check above already passed. Values are read
		// through the interface accessors on both sides, which return the raw fields in this
		// class.
		Experiments that = (Experiments) o;

		// Flags and ints compare with != and the first mismatch returns false at once, so the cost
		// depends on how early two instances differ; the order of checks does not change the final
		// answer.
		if (isConfigOnline() != that.isConfigOnline()) return false;
		if (chatEnabled() != that.chatEnabled()) return false;
		if (stickersEnabled() != that.stickersEnabled()) return false;
		if (liveQueryEnabled() != that.liveQueryEnabled()) return false;
		if (skipOnboardingEnabled() != that.skipOnboardingEnabled()) return false;
		if (spotifyLocalGuestEnabled() != that.spotifyLocalGuestEnabled()) return false;
		if (soundcloudLocalGuestEnabled() != that.soundcloudLocalGuestEnabled()) return false;
		if (deezerLocalGuestEnabled() != that.deezerLocalGuestEnabled()) return false;
		if (musicLibraryRemoteEnabled() != that.musicLibraryRemoteEnabled()) return false;
		if (useYDLExtractorForAudio() != that.useYDLExtractorForAudio()) return false;
		if (useYDLExtractorForVideo() != that.useYDLExtractorForVideo()) return false;
		if (useYTEExtractorForAudio() != that.useYTEExtractorForAudio()) return false;
		if (useYTEExtractorForVideo() != that.useYTEExtractorForVideo()) return false;
		if (useNativePlayerTimesync() != that.useNativePlayerTimesync()) return false;
		if (useYoutubeSignInButton() != that.useYoutubeSignInButton()) return false;
		if (showPhoneContactsPermission() != that.showPhoneContactsPermission()) return false;
		if (showFacebookContactsPermission() != that.showFacebookContactsPermission()) return false;
		if (showBotMessagesInGlobalParties() != that.showBotMessagesInGlobalParties()) return false;
		if (useNativePlayerSpotifyGuests() != that.useNativePlayerSpotifyGuests()) return false;
		if (useNativePlayerSpotifyHost() != that.useNativePlayerSpotifyHost()) return false;
		if (inAppNotificationDurationInMs() != that.inAppNotificationDurationInMs()) return false;
		// Double.compare instead of == so that NaN equals NaN and 0.0 differs from -0.0. Plain ==
		// would give the opposite for both cases and break agreement with the bit-based hashing of
		// the same value in hashCode.
		if (Double.compare(initialWalletCoins(), that.initialWalletCoins()) != 0) return false;
		if (minTimeBetweenEachStickerInMs() != that.minTimeBetweenEachStickerInMs()) return false;
		if (promptPushAppLaunchFrequency() != that.promptPushAppLaunchFrequency()) return false;
		if (systemReviewCooldown() != that.systemReviewCooldown()) return false;
		if (minPartyDurationForFeedbackDialogInMs() != that.minPartyDurationForFeedbackDialogInMs())
			return false;
		if (minPartyCountFeedbackDialog() != that.minPartyCountFeedbackDialog()) return false;
		if (minDayCountFeedbackDialogInDays() != that.minDayCountFeedbackDialogInDays())
			return false;
		if (feedbackDialogEnabled() != that.feedbackDialogEnabled()) return false;
		if (Double.compare(coinsRewardForHost(), that.coinsRewardForHost()) != 0) return false;
		if (Double.compare(coinsRewardForInvite(), that.coinsRewardForInvite()) != 0) return false;
		if (maxSmallHeartsCount() != that.maxSmallHeartsCount()) return false;
		if (giftIconAnimationDurationInMs() != that.giftIconAnimationDurationInMs()) return false;
		if (monetizationEnabled() != that.monetizationEnabled()) return false;
		if (autoSyncInPartyEnabled() != that.autoSyncInPartyEnabled()) return false;
		if (autoSyncButtonInOffsetPopupEnabled() != that.autoSyncButtonInOffsetPopupEnabled())
			return false;
		if (autoSyncVolume() != that.autoSyncVolume()) return false;
		if (multiDeviceAutoSyncEnabled() != that.multiDeviceAutoSyncEnabled()) return false;
		if (askForNotificationsAtBeginning() != that.askForNotificationsAtBeginning()) return false;
		if (paywallEnabledNewUsers() != that.paywallEnabledNewUsers()) return false;
		if (paywallEnabledOldUsers() != that.paywallEnabledOldUsers()) return false;
		if (canJoinPartiesForFree() != that.canJoinPartiesForFree()) return false;
		if (canCreatePartiesForFree() != that.canCreatePartiesForFree()) return false;
		if (useSimplifiedPaywall() != that.useSimplifiedPaywall()) return false;
		if (localLanStreamingClientEnabled() != that.localLanStreamingClientEnabled()) return false;
		if (promptPaywallAppLaunchFrequency() != that.promptPaywallAppLaunchFrequency())
			return false;
		if (rateAfterPositiveFeedback() != that.rateAfterPositiveFeedback()) return false;
		if (numberOfFreeParties() != that.numberOfFreeParties()) return false;
		if (numberOfFreeJoinParties() != that.numberOfFreeJoinParties()) return false;
		if (tutorialEnabled() != that.tutorialEnabled()) return false;
		if (skipOnboardingOnFirstLaunch() != that.skipOnboardingOnFirstLaunch()) return false;
		if (videoChatEnabled() != that.videoChatEnabled()) return false;
		if (autoJoinVideoChatEnabled() != that.autoJoinVideoChatEnabled()) return false;
		if (autoJoinNearbyVideoChatEnabled() != that.autoJoinNearbyVideoChatEnabled()) return false;
		if (useFakeVideoRoomWhileHostAlone() != that.useFakeVideoRoomWhileHostAlone()) return false;
		// Null-safe reference comparison: when this side is null the other side must be null too;
		// otherwise this side's equals decides. Two Options therefore compare by whatever their
		// own equals inspects.
		if (paywallPosition() != null ? !paywallPosition().equals(that.paywallPosition()) : that.paywallPosition() != null)
			return false;
		if (stickersPrice() != null ? !stickersPrice().equals(that.stickersPrice()) : that.stickersPrice() != null)
			return false;
		if (coinPackages() != null ? !coinPackages().equals(that.coinPackages()) : that.coinPackages() != null)
			return false;
		if (surveyNotice() != null ? !surveyNotice().equals(that.surveyNotice()) : that.surveyNotice() != null)
			return false;
		if (autosyncNotice() != null ? !autosyncNotice().equals(that.autosyncNotice()) : that.autosyncNotice() != null)
			return false;
		if (facebookLoginNotice() != null ? !facebookLoginNotice().equals(that.facebookLoginNotice()) : that.facebookLoginNotice() != null)
			return false;
		if (idfaNotice() != null ? !idfaNotice().equals(that.idfaNotice()) : that.idfaNotice() != null)
			return false;
		if (deezerNowAvailableNotice() != null ? !deezerNowAvailableNotice().equals(that.deezerNowAvailableNotice()) : that.deezerNowAvailableNotice() != null)
			return false;
		if (iOSSimplifiedPaywall() != null ? !iOSSimplifiedPaywall().equals(that.iOSSimplifiedPaywall()) : that.iOSSimplifiedPaywall() != null)
			return false;
		if (androidSimplifiedPaywall() != null ? !androidSimplifiedPaywall().equals(that.androidSimplifiedPaywall()) : that.androidSimplifiedPaywall() != null)
			return false;
		if (iOSMultiPackagesPaywall() != null ? !iOSMultiPackagesPaywall().equals(that.iOSMultiPackagesPaywall()) : that.iOSMultiPackagesPaywall() != null)
			return false;
		if (androidMultiPackagesPaywall() != null ? !androidMultiPackagesPaywall().equals(that.androidMultiPackagesPaywall()) : that.androidMultiPackagesPaywall() != null)
			return false;
		if (iOSSimplifiedPaywallBoosterOverrides() != null ? !iOSSimplifiedPaywallBoosterOverrides().equals(that.iOSSimplifiedPaywallBoosterOverrides()) : that.iOSSimplifiedPaywallBoosterOverrides() != null)
			return false;
		if (iOSSimplifiedPaywallAdjustOverrides() != null ? !iOSSimplifiedPaywallAdjustOverrides().equals(that.iOSSimplifiedPaywallAdjustOverrides()) : that.iOSSimplifiedPaywallAdjustOverrides() != null)
			return false;
		if (iOSJoinSimplifiedPaywall() != null ? !iOSJoinSimplifiedPaywall().equals(that.iOSJoinSimplifiedPaywall()) : that.iOSJoinSimplifiedPaywall() != null)
			return false;
		if (androidJoinSimplifiedPaywall() != null ? !androidJoinSimplifiedPaywall().equals(that.androidJoinSimplifiedPaywall()) : that.androidJoinSimplifiedPaywall() != null)
			return false;
		// List equality is element by element and order-sensitive, so [a, b] and [b, a] differ and
		// an empty list does not match a null field.
		if (paywallDisabledDateRanges() != null ? !paywallDisabledDateRanges().equals(that.paywallDisabledDateRanges()) : that.paywallDisabledDateRanges() != null)
			return false;
		if (rateAppAtNthAppStart() != null ? !rateAppAtNthAppStart().equals(that.rateAppAtNthAppStart()) : that.rateAppAtNthAppStart() != null)
			return false;
		// A primitive check placed among the reference checks; its position only affects which
		// mismatch is found first, not whether the result is true or false.
		if (numberOfChancesToInviteForFreeParties() != that.numberOfChancesToInviteForFreeParties())
			return false;
		if (simplifiedPaywallDismiss() != null ? !simplifiedPaywallDismiss().equals(that.simplifiedPaywallDismiss()) : that.simplifiedPaywallDismiss() != null)
			return false;
		if (deleteAccountRetention() != null ? !deleteAccountRetention().equals(that.deleteAccountRetention()) : that.deleteAccountRetention() != null)
			return false;
		if (guestStreamServerEnabled() != that.guestStreamServerEnabled()) return false;
		if (paywallBouncingArrowEnabled() != that.paywallBouncingArrowEnabled()) return false;
		if (defaultYoutubeNativeMethod() != null ? !defaultYoutubeNativeMethod().equals(that.defaultYoutubeNativeMethod()) : that.defaultYoutubeNativeMethod() != null)
			return false;
		// Final check returns its own result directly: reaching this line means every earlier
		// comparison matched, so true here means full equality.
		return autoFollowRemoteGuests() == that.autoFollowRemoteGuests();

	}

	@Override
	public Option<NoticeExperiment> facebookLoginNotice() {
		return facebookLoginNotice;
	}

	@Override
	public boolean feedbackDialogEnabled() {
		return feedbackDialogEnabled;
	}

	@Override
	public int giftIconAnimationDurationInMs() {
		return giftIconAnimationDurationInMs;
	}

	@Override
	public boolean guestStreamServerEnabled() {
		return guestStreamServerEnabled;
	}

	/**
	 * Folds the same values that equals compares, in the same order, into one int using the
	 * multiply-by-31 scheme, so instances that are equal always produce the same hash. Overflow
	 * simply wraps in int arithmetic, which is harmless for a hash value.
	 */
	@Override
	public int hashCode() {
		// Booleans contribute 1 or 0. Worked start: isConfigOnline true gives 1, chatEnabled false
		// gives 31 * 1 + 0 = 31, stickersEnabled true gives 31 * 31 + 1 = 962, and each later step
		// multiplies the running total by 31 again before adding.
		int result = (isConfigOnline() ? 1 : 0);
		result = 31 * result + (chatEnabled() ? 1 : 0);
		result = 31 * result + (stickersEnabled() ? 1 : 0);
		result = 31 * result + (liveQueryEnabled() ? 1 : 0);
		result = 31 * result + (skipOnboardingEnabled() ? 1 : 0);
		result = 31 * result + (spotifyLocalGuestEnabled() ? 1 : 0);
		result = 31 * result + (soundcloudLocalGuestEnabled() ? 1 : 0);
		result = 31 * result + (deezerLocalGuestEnabled() ? 1 : 0);
		result = 31 * result + (musicLibraryRemoteEnabled() ? 1 : 0);
		result = 31 * result + (useYDLExtractorForAudio() ? 1 : 0);
		result = 31 * result + (useYDLExtractorForVideo() ? 1 : 0);
		result = 31 * result + (useYTEExtractorForAudio() ? 1 : 0);
		result = 31 * result + (useYTEExtractorForVideo() ? 1 : 0);
		result = 31 * result + (useNativePlayerTimesync() ? 1 : 0);
		result = 31 * result + (useYoutubeSignInButton() ? 1 : 0);
		result = 31 * result + (showPhoneContactsPermission() ? 1 : 0);
		result = 31 * result + (showFacebookContactsPermission() ? 1 : 0);
		result = 31 * result + (showBotMessagesInGlobalParties() ? 1 : 0);
		result = 31 * result + (useNativePlayerSpotifyGuests() ? 1 : 0);
		result = 31 * result + (useNativePlayerSpotifyHost() ? 1 : 0);
		result = 31 * result + inAppNotificationDurationInMs();
		// temp is reused for each double below; a double cannot be mixed into an int directly, so
		// its 64-bit pattern is taken first and then folded down.
		long temp;
		temp = Double.doubleToLongBits(initialWalletCoins());
		// XOR of the high and low 32-bit halves, then a cast that keeps the low 32 bits. For 1.0
		// the bits are 0x3FF0000000000000, the shift gives 0x3FF00000, the XOR ends in 0x3FF00000,
		// and that value is added. Using the bit pattern matches Double.compare in equals.
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + minTimeBetweenEachStickerInMs();
		result = 31 * result + promptPushAppLaunchFrequency();
		result = 31 * result + systemReviewCooldown();
		result = 31 * result + minPartyDurationForFeedbackDialogInMs();
		result = 31 * result + minPartyCountFeedbackDialog();
		result = 31 * result + minDayCountFeedbackDialogInDays();
		result = 31 * result + (feedbackDialogEnabled() ? 1 : 0);
		temp = Double.doubleToLongBits(coinsRewardForHost());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(coinsRewardForInvite());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + maxSmallHeartsCount();
		result = 31 * result + giftIconAnimationDurationInMs();
		result = 31 * result + (monetizationEnabled() ? 1 : 0);
		result = 31 * result + (autoSyncInPartyEnabled() ? 1 : 0);
		result = 31 * result + (autoSyncButtonInOffsetPopupEnabled() ? 1 : 0);
		result = 31 * result + autoSyncVolume();
		result = 31 * result + (multiDeviceAutoSyncEnabled() ? 1 : 0);
		result = 31 * result + (askForNotificationsAtBeginning() ? 1 : 0);
		result = 31 * result + (paywallEnabledNewUsers() ? 1 : 0);
		result = 31 * result + (paywallEnabledOldUsers() ? 1 : 0);
		result = 31 * result + (canJoinPartiesForFree() ? 1 : 0);
		result = 31 * result + (canCreatePartiesForFree() ? 1 : 0);
		result = 31 * result + (useSimplifiedPaywall() ? 1 : 0);
		result = 31 * result + (localLanStreamingClientEnabled() ? 1 : 0);
		result = 31 * result + promptPaywallAppLaunchFrequency();
		result = 31 * result + (rateAfterPositiveFeedback() ? 1 : 0);
		result = 31 * result + numberOfFreeParties();
		result = 31 * result + numberOfFreeJoinParties();
		result = 31 * result + (tutorialEnabled() ? 1 : 0);
		result = 31 * result + (skipOnboardingOnFirstLaunch() ? 1 : 0);
		result = 31 * result + (videoChatEnabled() ? 1 : 0);
		result = 31 * result + (autoJoinVideoChatEnabled() ? 1 : 0);
		result = 31 * result + (autoJoinNearbyVideoChatEnabled() ? 1 : 0);
		result = 31 * result + (useFakeVideoRoomWhileHostAlone() ? 1 : 0);
		// References add their own hashCode, or 0 when null, so a null field and an object whose
		// hash is 0 land on the same contribution; equals still tells them apart.
		result = 31 * result + (paywallPosition() != null ? paywallPosition().hashCode() : 0);
		result = 31 * result + (stickersPrice() != null ? stickersPrice().hashCode() : 0);
		result = 31 * result + (coinPackages() != null ? coinPackages().hashCode() : 0);
		result = 31 * result + (surveyNotice() != null ? surveyNotice().hashCode() : 0);
		result = 31 * result + (autosyncNotice() != null ? autosyncNotice().hashCode() : 0);
		result = 31 * result + (facebookLoginNotice() != null ? facebookLoginNotice().hashCode() : 0);
		result = 31 * result + (idfaNotice() != null ? idfaNotice().hashCode() : 0);
		result = 31 * result + (deezerNowAvailableNotice() != null ? deezerNowAvailableNotice().hashCode() : 0);
		result = 31 * result + (iOSSimplifiedPaywall() != null ? iOSSimplifiedPaywall().hashCode() : 0);
		result = 31 * result + (androidSimplifiedPaywall() != null ? androidSimplifiedPaywall().hashCode() : 0);
		result = 31 * result + (iOSMultiPackagesPaywall() != null ? iOSMultiPackagesPaywall().hashCode() : 0);
		result = 31 * result + (androidMultiPackagesPaywall() != null ? androidMultiPackagesPaywall().hashCode() : 0);
		result = 31 * result + (iOSSimplifiedPaywallBoosterOverrides() != null ? iOSSimplifiedPaywallBoosterOverrides().hashCode() : 0);
		result = 31 * result + (iOSSimplifiedPaywallAdjustOverrides() != null ? iOSSimplifiedPaywallAdjustOverrides().hashCode() : 0);
		result = 31 * result + (iOSJoinSimplifiedPaywall() != null ? iOSJoinSimplifiedPaywall().hashCode() : 0);
		result = 31 * result + (androidJoinSimplifiedPaywall() != null ? androidJoinSimplifiedPaywall().hashCode() : 0);
		// The list's hash is computed from its current elements on every call, so an instance used
		// as a map key must not have its list edited afterwards or it can no longer be found.
		result = 31 * result + (paywallDisabledDateRanges() != null ? paywallDisabledDateRanges().hashCode() : 0);
		result = 31 * result + (rateAppAtNthAppStart() != null ? rateAppAtNthAppStart().hashCode() : 0);
		result = 31 * result + numberOfChancesToInviteForFreeParties();
		result = 31 * result + (simplifiedPaywallDismiss() != null ? simplifiedPaywallDismiss().hashCode() : 0);
		result = 31 * result + (deleteAccountRetention() != null ? deleteAccountRetention().hashCode() : 0);
		result = 31 * result + (guestStreamServerEnabled() ? 1 : 0);
		result = 31 * result + (paywallBouncingArrowEnabled() ? 1 : 0);
		result = 31 * result + (defaultYoutubeNativeMethod() != null ? defaultYoutubeNativeMethod().hashCode() : 0);
		result = 31 * result + (autoFollowRemoteGuests() ? 1 : 0);
		// Nothing is cached; each call walks the whole chain again, so the result always reflects
		// the latest setter calls.
		return result;
	}

	@Override
	public Option<SimplifiedPaywallExperiment> iOSJoinSimplifiedPaywall() {
		return iOSJoinSimplifiedPaywall;
	}

	@Override
	public Option<MultiPackagesPaywallExperiment> iOSMultiPackagesPaywall() {
		return iOSMultiPackagesPaywall;
	}

	@Override
	public Option<SimplifiedPaywallExperiment> iOSSimplifiedPaywall() {
		return iOSSimplifiedPaywall;
	}

	@Override
	public SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides() {
		return iOSSimplifiedPaywallAdjustOverrides;
	}

	@Override
	public SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides() {
		return iOSSimplifiedPaywallBoosterOverrides;
	}

	@Override
	public Option<IDFAViewConfigurationExperiment> idfaNotice() {
		return idfaNotice;
	}

	@Override
	public int inAppNotificationDurationInMs() {
		return inAppNotificationDurationInMs;
	}

	@Override
	public double initialWalletCoins() {
		return initialWalletCoins;
	}

	@Override
	public boolean isConfigOnline() {
		return isConfigOnline;
	}

	@Override
	public boolean liveQueryEnabled() {
		return liveQueryEnabled;
	}

	@Override
	public boolean localLanStreamingClientEnabled() {
		return localLanStreamingClientEnabled;
	}

	@Override
	public int maxSmallHeartsCount() {
		return maxSmallHeartsCount;
	}

	@Override
	public int minDayCountFeedbackDialogInDays() {
		return minDayCountFeedbackDialogInDays;
	}

	@Override
	public int minPartyCountFeedbackDialog() {
		return minPartyCountFeedbackDialog;
	}

	@Override
	public int minPartyDurationForFeedbackDialogInMs() {
		return minPartyDurationForFeedbackDialogInMs;
	}

	@Override
	public int minTimeBetweenEachStickerInMs() {
		return minTimeBetweenEachStickerInMs;
	}

	@Override
	public boolean monetizationEnabled() {
		return monetizationEnabled;
	}

	@Override
	public boolean multiDeviceAutoSyncEnabled() {
		return multiDeviceAutoSyncEnabled;
	}

	@Override
	public boolean musicLibraryRemoteEnabled() {
		return musicLibraryRemoteEnabled;
	}

	@Override
	public int numberOfChancesToInviteForFreeParties() {
		return numberOfChancesToInviteForFreeParties;
	}

	@Override
	public int numberOfFreeJoinParties() {
		return numberOfFreeJoinParties;
	}

	@Override
	public int numberOfFreeParties() {
		return numberOfFreeParties;
	}

	@Override
	public boolean paywallBouncingArrowEnabled() {
		return paywallBouncingArrowEnabled;
	}

	@Override
	public List<DateRange> paywallDisabledDateRanges() {
		return paywallDisabledDateRanges;
	}

	@Override
	public boolean paywallEnabledNewUsers() {
		return paywallEnabledNewUsers;
	}

	@Override
	public boolean paywallEnabledOldUsers() {
		return paywallEnabledOldUsers;
	}

	@Override
	public Option<PaywallPosition> paywallPosition() {
		return paywallPosition;
	}

	@Override
	public int promptPaywallAppLaunchFrequency() {
		return promptPaywallAppLaunchFrequency;
	}

	@Override
	public int promptPushAppLaunchFrequency() {
		return promptPushAppLaunchFrequency;
	}

	@Override
	public boolean rateAfterPositiveFeedback() {
		return rateAfterPositiveFeedback;
	}

	@Override
	public Option<RateAppAtNthAppStartExperiment> rateAppAtNthAppStart() {
		return rateAppAtNthAppStart;
	}

	/**
	 * Setters assign with no validation and no copying, and may be called at any time. Calling one
	 * after the instance has been put in a hash set or used as a map key changes its hash and
	 * strands that entry.
	 */
	public void setAndroidJoinSimplifiedPaywall(Option<SimplifiedPaywallExperiment> androidJoinSimplifiedPaywall) {
		this.androidJoinSimplifiedPaywall = androidJoinSimplifiedPaywall;
	}

	public void setAndroidMultiPackagesPaywall(Option<MultiPackagesPaywallExperiment> androidMultiPackagesPaywall) {
		this.androidMultiPackagesPaywall = androidMultiPackagesPaywall;
	}

	public void setAndroidSimplifiedPaywall(Option<SimplifiedPaywallExperiment> androidSimplifiedPaywall) {
		this.androidSimplifiedPaywall = androidSimplifiedPaywall;
	}

	public void setAskForNotificationsAtBeginning(boolean askForNotificationsAtBeginning) {
		this.askForNotificationsAtBeginning = askForNotificationsAtBeginning;
	}

	public void setAutoFollowRemoteGuests(boolean autoFollowRemoteGuests) {
		this.autoFollowRemoteGuests = autoFollowRemoteGuests;
	}

	public void setAutoJoinNearbyVideoChatEnabled(boolean autoJoinNearbyVideoChatEnabled) {
		this.autoJoinNearbyVideoChatEnabled = autoJoinNearbyVideoChatEnabled;
	}

	public void setAutoJoinVideoChatEnabled(boolean autoJoinVideoChatEnabled) {
		this.autoJoinVideoChatEnabled = autoJoinVideoChatEnabled;
	}

	public void setAutoSyncButtonInOffsetPopupEnabled(boolean autoSyncButtonInOffsetPopupEnabled) {
		this.autoSyncButtonInOffsetPopupEnabled = autoSyncButtonInOffsetPopupEnabled;
	}

	public void setAutoSyncInPartyEnabled(boolean autoSyncInPartyEnabled) {
		this.autoSyncInPartyEnabled = autoSyncInPartyEnabled;
	}

	public void setAutoSyncVolume(int autoSyncVolume) {
		this.autoSyncVolume = autoSyncVolume;
	}

	public void setAutosyncNotice(Option<NoticeExperiment> autosyncNotice) {
		this.autosyncNotice = autosyncNotice;
	}

	public void setCanCreatePartiesForFree(boolean canCreatePartiesForFree) {
		this.canCreatePartiesForFree = canCreatePartiesForFree;
	}

	public void setCanJoinPartiesForFree(boolean canJoinPartiesForFree) {
		this.canJoinPartiesForFree = canJoinPartiesForFree;
	}

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	public void setCoinPackages(Option<CoinPackagesExperiment> coinPackages) {
		this.coinPackages = coinPackages;
	}

	public void setCoinsRewardForHost(double coinsRewardForHost) {
		this.coinsRewardForHost = coinsRewardForHost;
	}

	public void setCoinsRewardForInvite(double coinsRewardForInvite) {
		this.coinsRewardForInvite = coinsRewardForInvite;
	}

	public void setDeezerLocalGuestEnabled(boolean deezerLocalGuestEnabled) {
		this.deezerLocalGuestEnabled = deezerLocalGuestEnabled;
	}

	public void setDeezerNowAvailableNotice(Option<NoticeExperiment> deezerNowAvailableNotice) {
		this.deezerNowAvailableNotice = deezerNowAvailableNotice;
	}

	public void setDefaultYoutubeNativeMethod(DefaultYoutubeNativeMethod defaultYoutubeNativeMethod) {
		this.defaultYoutubeNativeMethod = defaultYoutubeNativeMethod;
	}

	public void setDeleteAccountRetention(DeleteAccountRetentionExperiment deleteAccountRetention) {
		this.deleteAccountRetention = deleteAccountRetention;
	}

	public void setFacebookLoginNotice(Option<NoticeExperiment> facebookLoginNotice) {
		this.facebookLoginNotice = facebookLoginNotice;
	}

	public void setFeedbackDialogEnabled(boolean feedbackDialogEnabled) {
		this.feedbackDialogEnabled = feedbackDialogEnabled;
	}

	public void setGiftIconAnimationDurationInMs(int giftIconAnimationDurationInMs) {
		this.giftIconAnimationDurationInMs = giftIconAnimationDurationInMs;
	}

	public void setGuestStreamServerEnabled(boolean guestStreamServerEnabled) {
		this.guestStreamServerEnabled = guestStreamServerEnabled;
	}

	public void setIOSJoinSimplifiedPaywall(Option<SimplifiedPaywallExperiment> iOSJoinSimplifiedPaywall) {
		this.iOSJoinSimplifiedPaywall = iOSJoinSimplifiedPaywall;
	}

	public void setIOSMultiPackagesPaywall(Option<MultiPackagesPaywallExperiment> iOSMultiPackagesPaywall) {
		this.iOSMultiPackagesPaywall = iOSMultiPackagesPaywall;
	}

	public void setIOSSimplifiedPaywall(Option<SimplifiedPaywallExperiment> iOSSimplifiedPaywall) {
		this.iOSSimplifiedPaywall = iOSSimplifiedPaywall;
	}

	public void setIOSSimplifiedPaywallAdjustOverrides(SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides) {
		this.iOSSimplifiedPaywallAdjustOverrides = iOSSimplifiedPaywallAdjustOverrides;
	}

	public void setIOSSimplifiedPaywallBoosterOverrides(SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides) {
		this.iOSSimplifiedPaywallBoosterOverrides = iOSSimplifiedPaywallBoosterOverrides;
	}

	public void setIdfaNotice(Option<IDFAViewConfigurationExperiment> idfaNotice) {
		this.idfaNotice = idfaNotice;
	}

	public void setInAppNotificationDurationInMs(int inAppNotificationDurationInMs) {
		this.inAppNotificationDurationInMs = inAppNotificationDurationInMs;
	}

	public void setInitialWalletCoins(double initialWalletCoins) {
		this.initialWalletCoins = initialWalletCoins;
	}

	/**
	 * The setter name keeps the is prefix of the field, giving setIsConfigOnline, while the getter
	 * and the Builder method are both named isConfigOnline.
	 */
	public void setIsConfigOnline(boolean isConfigOnline) {
		this.isConfigOnline = isConfigOnline;
	}

	public void setLiveQueryEnabled(boolean liveQueryEnabled) {
		this.liveQueryEnabled = liveQueryEnabled;
	}

	public void setLocalLanStreamingClientEnabled(boolean localLanStreamingClientEnabled) {
		this.localLanStreamingClientEnabled = localLanStreamingClientEnabled;
	}

	public void setMaxSmallHeartsCount(int maxSmallHeartsCount) {
		this.maxSmallHeartsCount = maxSmallHeartsCount;
	}

	public void setMinDayCountFeedbackDialogInDays(int minDayCountFeedbackDialogInDays) {
		this.minDayCountFeedbackDialogInDays = minDayCountFeedbackDialogInDays;
	}

	public void setMinPartyCountFeedbackDialog(int minPartyCountFeedbackDialog) {
		this.minPartyCountFeedbackDialog = minPartyCountFeedbackDialog;
	}

	public void setMinPartyDurationForFeedbackDialogInMs(int minPartyDurationForFeedbackDialogInMs) {
		this.minPartyDurationForFeedbackDialogInMs = minPartyDurationForFeedbackDialogInMs;
	}

	public void setMinTimeBetweenEachStickerInMs(int minTimeBetweenEachStickerInMs) {
		this.minTimeBetweenEachStickerInMs = minTimeBetweenEachStickerInMs;
	}

	public void setMonetizationEnabled(boolean monetizationEnabled) {
		this.monetizationEnabled = monetizationEnabled;
	}

	public void setMultiDeviceAutoSyncEnabled(boolean multiDeviceAutoSyncEnabled) {
		this.multiDeviceAutoSyncEnabled = multiDeviceAutoSyncEnabled;
	}

	public void setMusicLibraryRemoteEnabled(boolean musicLibraryRemoteEnabled) {
		this.musicLibraryRemoteEnabled = musicLibraryRemoteEnabled;
	}

	public void setNumberOfChancesToInviteForFreeParties(int numberOfChancesToInviteForFreeParties) {
		this.numberOfChancesToInviteForFreeParties = numberOfChancesToInviteForFreeParties;
	}

	public void setNumberOfFreeJoinParties(int numberOfFreeJoinParties) {
		this.numberOfFreeJoinParties = numberOfFreeJoinParties;
	}

	public void setNumberOfFreeParties(int numberOfFreeParties) {
		this.numberOfFreeParties = numberOfFreeParties;
	}

	public void setPaywallBouncingArrowEnabled(boolean paywallBouncingArrowEnabled) {
		this.paywallBouncingArrowEnabled = paywallBouncingArrowEnabled;
	}

	/**
	 * Stores the caller's list reference itself, so later edits through that reference show up
	 * here and in equals, hashCode and toString.
	 */
	public void setPaywallDisabledDateRanges(List<DateRange> paywallDisabledDateRanges) {
		this.paywallDisabledDateRanges = paywallDisabledDateRanges;
	}

	public void setPaywallEnabledNewUsers(boolean paywallEnabledNewUsers) {
		this.paywallEnabledNewUsers = paywallEnabledNewUsers;
	}

	public void setPaywallEnabledOldUsers(boolean paywallEnabledOldUsers) {
		this.paywallEnabledOldUsers = paywallEnabledOldUsers;
	}

	public void setPaywallPosition(Option<PaywallPosition> paywallPosition) {
		this.paywallPosition = paywallPosition;
	}

	public void setPromptPaywallAppLaunchFrequency(int promptPaywallAppLaunchFrequency) {
		this.promptPaywallAppLaunchFrequency = promptPaywallAppLaunchFrequency;
	}

	public void setPromptPushAppLaunchFrequency(int promptPushAppLaunchFrequency) {
		this.promptPushAppLaunchFrequency = promptPushAppLaunchFrequency;
	}

	public void setRateAfterPositiveFeedback(boolean rateAfterPositiveFeedback) {
		this.rateAfterPositiveFeedback = rateAfterPositiveFeedback;
	}

	public void setRateAppAtNthAppStart(Option<RateAppAtNthAppStartExperiment> rateAppAtNthAppStart) {
		this.rateAppAtNthAppStart = rateAppAtNthAppStart;
	}

	public void setShowBotMessagesInGlobalParties(boolean showBotMessagesInGlobalParties) {
		this.showBotMessagesInGlobalParties = showBotMessagesInGlobalParties;
	}

	public void setShowFacebookContactsPermission(boolean showFacebookContactsPermission) {
		this.showFacebookContactsPermission = showFacebookContactsPermission;
	}

	public void setShowPhoneContactsPermission(boolean showPhoneContactsPermission) {
		this.showPhoneContactsPermission = showPhoneContactsPermission;
	}

	/**
	 * Stores a plain reference with no Option around it; passing null is accepted and simply
	 * leaves the value absent.
	 */
	public void setSimplifiedPaywallDismiss(PaywallDismissExperiment simplifiedPaywallDismiss) {
		this.simplifiedPaywallDismiss = simplifiedPaywallDismiss;
	}

	public void setSkipOnboardingEnabled(boolean skipOnboardingEnabled) {
		this.skipOnboardingEnabled = skipOnboardingEnabled;
	}

	public void setSkipOnboardingOnFirstLaunch(boolean skipOnboardingOnFirstLaunch) {
		this.skipOnboardingOnFirstLaunch = skipOnboardingOnFirstLaunch;
	}

	public void setSoundcloudLocalGuestEnabled(boolean soundcloudLocalGuestEnabled) {
		this.soundcloudLocalGuestEnabled = soundcloudLocalGuestEnabled;
	}

	public void setSpotifyLocalGuestEnabled(boolean spotifyLocalGuestEnabled) {
		this.spotifyLocalGuestEnabled = spotifyLocalGuestEnabled;
	}

	public void setStickersEnabled(boolean stickersEnabled) {
		this.stickersEnabled = stickersEnabled;
	}

	public void setStickersPrice(Option<StickersPriceExperiment> stickersPrice) {
		this.stickersPrice = stickersPrice;
	}

	public void setSurveyNotice(Option<NoticeExperiment> surveyNotice) {
		this.surveyNotice = surveyNotice;
	}

	public void setSystemReviewCooldown(int systemReviewCooldown) {
		this.systemReviewCooldown = systemReviewCooldown;
	}

	public void setTutorialEnabled(boolean tutorialEnabled) {
		this.tutorialEnabled = tutorialEnabled;
	}

	public void setUseFakeVideoRoomWhileHostAlone(boolean useFakeVideoRoomWhileHostAlone) {
		this.useFakeVideoRoomWhileHostAlone = useFakeVideoRoomWhileHostAlone;
	}

	public void setUseNativePlayerSpotifyGuests(boolean useNativePlayerSpotifyGuests) {
		this.useNativePlayerSpotifyGuests = useNativePlayerSpotifyGuests;
	}

	public void setUseNativePlayerSpotifyHost(boolean useNativePlayerSpotifyHost) {
		this.useNativePlayerSpotifyHost = useNativePlayerSpotifyHost;
	}

	public void setUseNativePlayerTimesync(boolean useNativePlayerTimesync) {
		this.useNativePlayerTimesync = useNativePlayerTimesync;
	}

	public void setUseSimplifiedPaywall(boolean useSimplifiedPaywall) {
		this.useSimplifiedPaywall = useSimplifiedPaywall;
	}

	public void setUseYDLExtractorForAudio(boolean useYDLExtractorForAudio) {
		this.useYDLExtractorForAudio = useYDLExtractorForAudio;
	}

	public void setUseYDLExtractorForVideo(boolean useYDLExtractorForVideo) {
		this.useYDLExtractorForVideo = useYDLExtractorForVideo;
	}

	public void setUseYTEExtractorForAudio(boolean useYTEExtractorForAudio) {
		this.useYTEExtractorForAudio = useYTEExtractorForAudio;
	}

	public void setUseYTEExtractorForVideo(boolean useYTEExtractorForVideo) {
		this.useYTEExtractorForVideo = useYTEExtractorForVideo;
	}

	public void setUseYoutubeSignInButton(boolean useYoutubeSignInButton) {
		this.useYoutubeSignInButton = useYoutubeSignInButton;
	}

	public void setVideoChatEnabled(boolean videoChatEnabled) {
		this.videoChatEnabled = videoChatEnabled;
	}

	/**
	 * Returns the raw flag; false both when it was set to false and when it was never set, since
	 * nothing records whether a setter ran.
	 */
	@Override
	public boolean showBotMessagesInGlobalParties() {
		return showBotMessagesInGlobalParties;
	}

	@Override
	public boolean showFacebookContactsPermission() {
		return showFacebookContactsPermission;
	}

	@Override
	public boolean showPhoneContactsPermission() {
		return showPhoneContactsPermission;
	}

	/**
	 * Returns a plain reference that may be null; unlike the Option-typed experiments there is no
	 * wrapper, so callers must check for null themselves.
	 */
	@Override
	public PaywallDismissExperiment simplifiedPaywallDismiss() {
		return simplifiedPaywallDismiss;
	}

	@Override
	public boolean skipOnboardingEnabled() {
		return skipOnboardingEnabled;
	}

	@Override
	public boolean skipOnboardingOnFirstLaunch() {
		return skipOnboardingOnFirstLaunch;
	}

	@Override
	public boolean soundcloudLocalGuestEnabled() {
		return soundcloudLocalGuestEnabled;
	}

	@Override
	public boolean spotifyLocalGuestEnabled() {
		return spotifyLocalGuestEnabled;
	}

	@Override
	public boolean stickersEnabled() {
		return stickersEnabled;
	}

	@Override
	public Option<StickersPriceExperiment> stickersPrice() {
		return stickersPrice;
	}

	@Override
	public Option<NoticeExperiment> surveyNotice() {
		return surveyNotice;
	}

	@Override
	public int systemReviewCooldown() {
		return systemReviewCooldown;
	}

	/**
	 * Reads fields directly rather than through accessors and concatenates them with +, which
	 * prints null as the text null instead of throwing. The prefix is Experiments, not the class
	 * name, and entries follow the same order as equals for the first twenty flags.
	 */
	@Override
	public String toString() {
		return "Experiments{" +
				"isConfigOnline=" + isConfigOnline +
				", chatEnabled=" + chatEnabled +
				", stickersEnabled=" + stickersEnabled +
				", liveQueryEnabled=" + liveQueryEnabled +
				", skipOnboardingEnabled=" + skipOnboardingEnabled +
				", spotifyLocalGuestEnabled=" + spotifyLocalGuestEnabled +
				", soundcloudLocalGuestEnabled=" + soundcloudLocalGuestEnabled +
				", deezerLocalGuestEnabled=" + deezerLocalGuestEnabled +
				", musicLibraryRemoteEnabled=" + musicLibraryRemoteEnabled +
				", useYDLExtractorForAudio=" + useYDLExtractorForAudio +
				", useYDLExtractorForVideo=" + useYDLExtractorForVideo +
				", useYTEExtractorForAudio=" + useYTEExtractorForAudio +
				", useYTEExtractorForVideo=" + useYTEExtractorForVideo +
				", useNativePlayerTimesync=" + useNativePlayerTimesync +
				", useYoutubeSignInButton=" + useYoutubeSignInButton +
				", showPhoneContactsPermission=" + showPhoneContactsPermission +
				", showFacebookContactsPermission=" + showFacebookContactsPermission +
				", showBotMessagesInGlobalParties=" + showBotMessagesInGlobalParties +
				", useNativePlayerSpotifyGuests=" + useNativePlayerSpotifyGuests +
				", useNativePlayerSpotifyHost=" + useNativePlayerSpotifyHost +
				", inAppNotificationDurationInMs=" + inAppNotificationDurationInMs +
				", initialWalletCoins=" + initialWalletCoins +
				", minTimeBetweenEachStickerInMs=" + minTimeBetweenEachStickerInMs +
				", promptPushAppLaunchFrequency=" + promptPushAppLaunchFrequency +
				", systemReviewCooldown=" + systemReviewCooldown +
				", minPartyDurationForFeedbackDialogInMs=" + minPartyDurationForFeedbackDialogInMs +
				", minPartyCountFeedbackDialog=" + minPartyCountFeedbackDialog +
				", minDayCountFeedbackDialogInDays=" + minDayCountFeedbackDialogInDays +
				", feedbackDialogEnabled=" + feedbackDialogEnabled +
				", coinsRewardForHost=" + coinsRewardForHost +
				", coinsRewardForInvite=" + coinsRewardForInvite +
				", maxSmallHeartsCount=" + maxSmallHeartsCount +
				", giftIconAnimationDurationInMs=" + giftIconAnimationDurationInMs +
				", monetizationEnabled=" + monetizationEnabled +
				", autoSyncInPartyEnabled=" + autoSyncInPartyEnabled +
				", autoSyncButtonInOffsetPopupEnabled=" + autoSyncButtonInOffsetPopupEnabled +
				", autoSyncVolume=" + autoSyncVolume +
				", multiDeviceAutoSyncEnabled=" + multiDeviceAutoSyncEnabled +
				", askForNotificationsAtBeginning=" + askForNotificationsAtBeginning +
				", paywallEnabledNewUsers=" + paywallEnabledNewUsers +
				", paywallEnabledOldUsers=" + paywallEnabledOldUsers +
				", canJoinPartiesForFree=" + canJoinPartiesForFree +
				", canCreatePartiesForFree=" + canCreatePartiesForFree +
				", useSimplifiedPaywall=" + useSimplifiedPaywall +
				", localLanStreamingClientEnabled=" + localLanStreamingClientEnabled +
				", promptPaywallAppLaunchFrequency=" + promptPaywallAppLaunchFrequency +
				", rateAfterPositiveFeedback=" + rateAfterPositiveFeedback +
				", numberOfFreeParties=" + numberOfFreeParties +
				", numberOfFreeJoinParties=" + numberOfFreeJoinParties +
				", tutorialEnabled=" + tutorialEnabled +
				", skipOnboardingOnFirstLaunch=" + skipOnboardingOnFirstLaunch +
				", videoChatEnabled=" + videoChatEnabled +
				", autoJoinVideoChatEnabled=" + autoJoinVideoChatEnabled +
				", autoJoinNearbyVideoChatEnabled=" + autoJoinNearbyVideoChatEnabled +
				", useFakeVideoRoomWhileHostAlone=" + useFakeVideoRoomWhileHostAlone +
				", paywallPosition=" + paywallPosition +
				", stickersPrice=" + stickersPrice +
				", coinPackages=" + coinPackages +
				", surveyNotice=" + surveyNotice +
				", autosyncNotice=" + autosyncNotice +
				", facebookLoginNotice=" + facebookLoginNotice +
				", idfaNotice=" + idfaNotice +
				", deezerNowAvailableNotice=" + deezerNowAvailableNotice +
				", iOSSimplifiedPaywall=" + iOSSimplifiedPaywall +
				", androidSimplifiedPaywall=" + androidSimplifiedPaywall +
				", iOSMultiPackagesPaywall=" + iOSMultiPackagesPaywall +
				", androidMultiPackagesPaywall=" + androidMultiPackagesPaywall +
				", iOSSimplifiedPaywallBoosterOverrides=" + iOSSimplifiedPaywallBoosterOverrides +
				", iOSSimplifiedPaywallAdjustOverrides=" + iOSSimplifiedPaywallAdjustOverrides +
				", iOSJoinSimplifiedPaywall=" + iOSJoinSimplifiedPaywall +
				", androidJoinSimplifiedPaywall=" + androidJoinSimplifiedPaywall +
				", paywallDisabledDateRanges=" + paywallDisabledDateRanges +
				", rateAppAtNthAppStart=" + rateAppAtNthAppStart +
				", numberOfChancesToInviteForFreeParties=" + numberOfChancesToInviteForFreeParties +
				", simplifiedPaywallDismiss=" + simplifiedPaywallDismiss +
				", deleteAccountRetention=" + deleteAccountRetention +
				", guestStreamServerEnabled=" + guestStreamServerEnabled +
				", paywallBouncingArrowEnabled=" + paywallBouncingArrowEnabled +
				", defaultYoutubeNativeMethod=" + defaultYoutubeNativeMethod +
				", autoFollowRemoteGuests=" + autoFollowRemoteGuests +
				'}';
	}

	@Override
	public boolean tutorialEnabled() {
		return tutorialEnabled;
	}

	@Override
	public boolean useFakeVideoRoomWhileHostAlone() {
		return useFakeVideoRoomWhileHostAlone;
	}

	@Override
	public boolean useNativePlayerSpotifyGuests() {
		return useNativePlayerSpotifyGuests;
	}

	@Override
	public boolean useNativePlayerSpotifyHost() {
		return useNativePlayerSpotifyHost;
	}

	@Override
	public boolean useNativePlayerTimesync() {
		return useNativePlayerTimesync;
	}

	/**
	 * A plain flag stored separately from the Option-wrapped simplified paywall experiments;
	 * nothing in this class links them, so setting one leaves the others unchanged.
	 */
	@Override
	public boolean useSimplifiedPaywall() {
		return useSimplifiedPaywall;
	}

	/**
	 * The four extractor flags are independent booleans; this class allows any combination,
	 * including more than one set to true for the same media kind.
	 */
	@Override
	public boolean useYDLExtractorForAudio() {
		return useYDLExtractorForAudio;
	}

	@Override
	public boolean useYDLExtractorForVideo() {
		return useYDLExtractorForVideo;
	}

	@Override
	public boolean useYTEExtractorForAudio() {
		return useYTEExtractorForAudio;
	}

	@Override
	public boolean useYTEExtractorForVideo() {
		return useYTEExtractorForVideo;
	}

	@Override
	public boolean useYoutubeSignInButton() {
		return useYoutubeSignInButton;
	}

	@Override
	public boolean videoChatEnabled() {
		return videoChatEnabled;
	}

	/**
	 * Fluent front end over the setters: each method forwards to the matching setter on one
	 * instance and returns this for chaining. There are no required fields and no validation, so
	 * build may be called at once and yields an instance with every value at its Java default.
	 */
	public static class Builder {
		/**
		 * Created once with the Builder and never replaced, so build hands out this same object
		 * every time. Any Builder call made after build changes the object already returned, and
		 * two build calls give two references to one instance.
		 */
		private ExperimentsImpl instance = new ExperimentsImpl();

		/**
		 * Worked chain: new Builder().chatEnabled(true).autoSyncVolume(50).build() yields an
		 * instance whose chatEnabled() is true, autoSyncVolume() is 50, and every other value is
		 * false, zero or null.
		 */
		public Builder androidJoinSimplifiedPaywall(Option<SimplifiedPaywallExperiment> androidJoinSimplifiedPaywall) {
			instance.setAndroidJoinSimplifiedPaywall(androidJoinSimplifiedPaywall);
			return this;
		}

		public Builder androidMultiPackagesPaywall(Option<MultiPackagesPaywallExperiment> androidMultiPackagesPaywall) {
			instance.setAndroidMultiPackagesPaywall(androidMultiPackagesPaywall);
			return this;
		}

		public Builder androidSimplifiedPaywall(Option<SimplifiedPaywallExperiment> androidSimplifiedPaywall) {
			instance.setAndroidSimplifiedPaywall(androidSimplifiedPaywall);
			return this;
		}

		public Builder askForNotificationsAtBeginning(boolean askForNotificationsAtBeginning) {
			instance.setAskForNotificationsAtBeginning(askForNotificationsAtBeginning);
			return this;
		}

		public Builder autoFollowRemoteGuests(boolean autoFollowRemoteGuests) {
			instance.setAutoFollowRemoteGuests(autoFollowRemoteGuests);
			return this;
		}

		public Builder autoJoinNearbyVideoChatEnabled(boolean autoJoinNearbyVideoChatEnabled) {
			instance.setAutoJoinNearbyVideoChatEnabled(autoJoinNearbyVideoChatEnabled);
			return this;
		}

		public Builder autoJoinVideoChatEnabled(boolean autoJoinVideoChatEnabled) {
			instance.setAutoJoinVideoChatEnabled(autoJoinVideoChatEnabled);
			return this;
		}

		public Builder autoSyncButtonInOffsetPopupEnabled(boolean autoSyncButtonInOffsetPopupEnabled) {
			instance.setAutoSyncButtonInOffsetPopupEnabled(autoSyncButtonInOffsetPopupEnabled);
			return this;
		}

		public Builder autoSyncInPartyEnabled(boolean autoSyncInPartyEnabled) {
			instance.setAutoSyncInPartyEnabled(autoSyncInPartyEnabled);
			return this;
		}

		public Builder autoSyncVolume(int autoSyncVolume) {
			instance.setAutoSyncVolume(autoSyncVolume);
			return this;
		}

		public Builder autosyncNotice(Option<NoticeExperiment> autosyncNotice) {
			instance.setAutosyncNotice(autosyncNotice);
			return this;
		}

        /**
         * Returns a {@code Experiments} built from the parameters previously set.
         *
         * @return a {@code Experiments} built with parameters of this {@code ExperimentsImpl.Builder}
         */
		public ExperimentsImpl build() {
			// No copy is made, so from here on the Builder and the caller share the instance and
			// further Builder calls reach it.
			return instance;
		}

		public Builder canCreatePartiesForFree(boolean canCreatePartiesForFree) {
			instance.setCanCreatePartiesForFree(canCreatePartiesForFree);
			return this;
		}

		public Builder canJoinPartiesForFree(boolean canJoinPartiesForFree) {
			instance.setCanJoinPartiesForFree(canJoinPartiesForFree);
			return this;
		}

		public Builder chatEnabled(boolean chatEnabled) {
			instance.setChatEnabled(chatEnabled);
			return this;
		}

		public Builder coinPackages(Option<CoinPackagesExperiment> coinPackages) {
			instance.setCoinPackages(coinPackages);
			return this;
		}

		public Builder coinsRewardForHost(double coinsRewardForHost) {
			instance.setCoinsRewardForHost(coinsRewardForHost);
			return this;
		}

		public Builder coinsRewardForInvite(double coinsRewardForInvite) {
			instance.setCoinsRewardForInvite(coinsRewardForInvite);
			return this;
		}

		public Builder deezerLocalGuestEnabled(boolean deezerLocalGuestEnabled) {
			instance.setDeezerLocalGuestEnabled(deezerLocalGuestEnabled);
			return this;
		}

		public Builder deezerNowAvailableNotice(Option<NoticeExperiment> deezerNowAvailableNotice) {
			instance.setDeezerNowAvailableNotice(deezerNowAvailableNotice);
			return this;
		}

		/**
		 * Calling the same Builder method twice overwrites the field through its setter, so the
		 * last call wins.
		 */
		public Builder defaultYoutubeNativeMethod(DefaultYoutubeNativeMethod defaultYoutubeNativeMethod) {
			instance.setDefaultYoutubeNativeMethod(defaultYoutubeNativeMethod);
			return this;
		}

		public Builder deleteAccountRetention(DeleteAccountRetentionExperiment deleteAccountRetention) {
			instance.setDeleteAccountRetention(deleteAccountRetention);
			return this;
		}

		public Builder facebookLoginNotice(Option<NoticeExperiment> facebookLoginNotice) {
			instance.setFacebookLoginNotice(facebookLoginNotice);
			return this;
		}

		public Builder feedbackDialogEnabled(boolean feedbackDialogEnabled) {
			instance.setFeedbackDialogEnabled(feedbackDialogEnabled);
			return this;
		}

		public Builder giftIconAnimationDurationInMs(int giftIconAnimationDurationInMs) {
			instance.setGiftIconAnimationDurationInMs(giftIconAnimationDurationInMs);
			return this;
		}

		public Builder guestStreamServerEnabled(boolean guestStreamServerEnabled) {
			instance.setGuestStreamServerEnabled(guestStreamServerEnabled);
			return this;
		}

		public Builder iOSJoinSimplifiedPaywall(Option<SimplifiedPaywallExperiment> iOSJoinSimplifiedPaywall) {
			instance.setIOSJoinSimplifiedPaywall(iOSJoinSimplifiedPaywall);
			return this;
		}

		public Builder iOSMultiPackagesPaywall(Option<MultiPackagesPaywallExperiment> iOSMultiPackagesPaywall) {
			instance.setIOSMultiPackagesPaywall(iOSMultiPackagesPaywall);
			return this;
		}

		public Builder iOSSimplifiedPaywall(Option<SimplifiedPaywallExperiment> iOSSimplifiedPaywall) {
			instance.setIOSSimplifiedPaywall(iOSSimplifiedPaywall);
			return this;
		}

		public Builder iOSSimplifiedPaywallAdjustOverrides(SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallAdjustOverrides) {
			instance.setIOSSimplifiedPaywallAdjustOverrides(iOSSimplifiedPaywallAdjustOverrides);
			return this;
		}

		public Builder iOSSimplifiedPaywallBoosterOverrides(SimplifiedPaywallBoosterOverrides iOSSimplifiedPaywallBoosterOverrides) {
			instance.setIOSSimplifiedPaywallBoosterOverrides(iOSSimplifiedPaywallBoosterOverrides);
			return this;
		}

		public Builder idfaNotice(Option<IDFAViewConfigurationExperiment> idfaNotice) {
			instance.setIdfaNotice(idfaNotice);
			return this;
		}

		public Builder inAppNotificationDurationInMs(int inAppNotificationDurationInMs) {
			instance.setInAppNotificationDurationInMs(inAppNotificationDurationInMs);
			return this;
		}

		public Builder initialWalletCoins(double initialWalletCoins) {
			instance.setInitialWalletCoins(initialWalletCoins);
			return this;
		}

		/**
		 * Named after the getter but forwards to setIsConfigOnline, the one setter whose name
		 * keeps the is prefix.
		 */
		public Builder isConfigOnline(boolean isConfigOnline) {
			instance.setIsConfigOnline(isConfigOnline);
			return this;
		}

		public Builder liveQueryEnabled(boolean liveQueryEnabled) {
			instance.setLiveQueryEnabled(liveQueryEnabled);
			return this;
		}

		public Builder localLanStreamingClientEnabled(boolean localLanStreamingClientEnabled) {
			instance.setLocalLanStreamingClientEnabled(localLanStreamingClientEnabled);
			return this;
		}

		public Builder maxSmallHeartsCount(int maxSmallHeartsCount) {
			instance.setMaxSmallHeartsCount(maxSmallHeartsCount);
			return this;
		}

		public Builder minDayCountFeedbackDialogInDays(int minDayCountFeedbackDialogInDays) {
			instance.setMinDayCountFeedbackDialogInDays(minDayCountFeedbackDialogInDays);
			return this;
		}

		public Builder minPartyCountFeedbackDialog(int minPartyCountFeedbackDialog) {
			instance.setMinPartyCountFeedbackDialog(minPartyCountFeedbackDialog);
			return this;
		}

		public Builder minPartyDurationForFeedbackDialogInMs(int minPartyDurationForFeedbackDialogInMs) {
			instance.setMinPartyDurationForFeedbackDialogInMs(minPartyDurationForFeedbackDialogInMs);
			return this;
		}

		public Builder minTimeBetweenEachStickerInMs(int minTimeBetweenEachStickerInMs) {
			instance.setMinTimeBetweenEachStickerInMs(minTimeBetweenEachStickerInMs);
			return this;
		}

		public Builder monetizationEnabled(boolean monetizationEnabled) {
			instance.setMonetizationEnabled(monetizationEnabled);
			return this;
		}

		public Builder multiDeviceAutoSyncEnabled(boolean multiDeviceAutoSyncEnabled) {
			instance.setMultiDeviceAutoSyncEnabled(multiDeviceAutoSyncEnabled);
			return this;
		}

		public Builder musicLibraryRemoteEnabled(boolean musicLibraryRemoteEnabled) {
			instance.setMusicLibraryRemoteEnabled(musicLibraryRemoteEnabled);
			return this;
		}

		public Builder numberOfChancesToInviteForFreeParties(int numberOfChancesToInviteForFreeParties) {
			instance.setNumberOfChancesToInviteForFreeParties(numberOfChancesToInviteForFreeParties);
			return this;
		}

		public Builder numberOfFreeJoinParties(int numberOfFreeJoinParties) {
			instance.setNumberOfFreeJoinParties(numberOfFreeJoinParties);
			return this;
		}

		public Builder numberOfFreeParties(int numberOfFreeParties) {
			instance.setNumberOfFreeParties(numberOfFreeParties);
			return this;
		}

		public Builder paywallBouncingArrowEnabled(boolean paywallBouncingArrowEnabled) {
			instance.setPaywallBouncingArrowEnabled(paywallBouncingArrowEnabled);
			return this;
		}

		/**
		 * Passes the list reference through unchanged; the built instance shares it with whoever
		 * created it.
		 */
		public Builder paywallDisabledDateRanges(List<DateRange> paywallDisabledDateRanges) {
			instance.setPaywallDisabledDateRanges(paywallDisabledDateRanges);
			return this;
		}

		public Builder paywallEnabledNewUsers(boolean paywallEnabledNewUsers) {
			instance.setPaywallEnabledNewUsers(paywallEnabledNewUsers);
			return this;
		}

		public Builder paywallEnabledOldUsers(boolean paywallEnabledOldUsers) {
			instance.setPaywallEnabledOldUsers(paywallEnabledOldUsers);
			return this;
		}

		public Builder paywallPosition(Option<PaywallPosition> paywallPosition) {
			instance.setPaywallPosition(paywallPosition);
			return this;
		}

		public Builder promptPaywallAppLaunchFrequency(int promptPaywallAppLaunchFrequency) {
			instance.setPromptPaywallAppLaunchFrequency(promptPaywallAppLaunchFrequency);
			return this;
		}

		public Builder promptPushAppLaunchFrequency(int promptPushAppLaunchFrequency) {
			instance.setPromptPushAppLaunchFrequency(promptPushAppLaunchFrequency);
			return this;
		}

		public Builder rateAfterPositiveFeedback(boolean rateAfterPositiveFeedback) {
			instance.setRateAfterPositiveFeedback(rateAfterPositiveFeedback);
			return this;
		}

		public Builder rateAppAtNthAppStart(Option<RateAppAtNthAppStartExperiment> rateAppAtNthAppStart) {
			instance.setRateAppAtNthAppStart(rateAppAtNthAppStart);
			return this;
		}

		public Builder showBotMessagesInGlobalParties(boolean showBotMessagesInGlobalParties) {
			instance.setShowBotMessagesInGlobalParties(showBotMessagesInGlobalParties);
			return this;
		}

		public Builder showFacebookContactsPermission(boolean showFacebookContactsPermission) {
			instance.setShowFacebookContactsPermission(showFacebookContactsPermission);
			return this;
		}

		public Builder showPhoneContactsPermission(boolean showPhoneContactsPermission) {
			instance.setShowPhoneContactsPermission(showPhoneContactsPermission);
			return this;
		}

		/**
		 * Accepts null like the setter it calls, leaving the value absent in the built instance.
		 */
		public Builder simplifiedPaywallDismiss(PaywallDismissExperiment simplifiedPaywallDismiss) {
			instance.setSimplifiedPaywallDismiss(simplifiedPaywallDismiss);
			return this;
		}

		public Builder skipOnboardingEnabled(boolean skipOnboardingEnabled) {
			instance.setSkipOnboardingEnabled(skipOnboardingEnabled);
			return this;
		}

		public Builder skipOnboardingOnFirstLaunch(boolean skipOnboardingOnFirstLaunch) {
			instance.setSkipOnboardingOnFirstLaunch(skipOnboardingOnFirstLaunch);
			return this;
		}

		public Builder soundcloudLocalGuestEnabled(boolean soundcloudLocalGuestEnabled) {
			instance.setSoundcloudLocalGuestEnabled(soundcloudLocalGuestEnabled);
			return this;
		}

		public Builder spotifyLocalGuestEnabled(boolean spotifyLocalGuestEnabled) {
			instance.setSpotifyLocalGuestEnabled(spotifyLocalGuestEnabled);
			return this;
		}

		public Builder stickersEnabled(boolean stickersEnabled) {
			instance.setStickersEnabled(stickersEnabled);
			return this;
		}

		public Builder stickersPrice(Option<StickersPriceExperiment> stickersPrice) {
			instance.setStickersPrice(stickersPrice);
			return this;
		}

		public Builder surveyNotice(Option<NoticeExperiment> surveyNotice) {
			instance.setSurveyNotice(surveyNotice);
			return this;
		}

		public Builder systemReviewCooldown(int systemReviewCooldown) {
			instance.setSystemReviewCooldown(systemReviewCooldown);
			return this;
		}

		public Builder tutorialEnabled(boolean tutorialEnabled) {
			instance.setTutorialEnabled(tutorialEnabled);
			return this;
		}

		public Builder useFakeVideoRoomWhileHostAlone(boolean useFakeVideoRoomWhileHostAlone) {
			instance.setUseFakeVideoRoomWhileHostAlone(useFakeVideoRoomWhileHostAlone);
			return this;
		}

		public Builder useNativePlayerSpotifyGuests(boolean useNativePlayerSpotifyGuests) {
			instance.setUseNativePlayerSpotifyGuests(useNativePlayerSpotifyGuests);
			return this;
		}

		public Builder useNativePlayerSpotifyHost(boolean useNativePlayerSpotifyHost) {
			instance.setUseNativePlayerSpotifyHost(useNativePlayerSpotifyHost);
			return this;
		}

		public Builder useNativePlayerTimesync(boolean useNativePlayerTimesync) {
			instance.setUseNativePlayerTimesync(useNativePlayerTimesync);
			return this;
		}

		/**
		 * Sets only the flag; the Option-wrapped simplified paywall experiments need their own
		 * Builder calls.
		 */
		public Builder useSimplifiedPaywall(boolean useSimplifiedPaywall) {
			instance.setUseSimplifiedPaywall(useSimplifiedPaywall);
			return this;
		}

		public Builder useYDLExtractorForAudio(boolean useYDLExtractorForAudio) {
			instance.setUseYDLExtractorForAudio(useYDLExtractorForAudio);
			return this;
		}

		public Builder useYDLExtractorForVideo(boolean useYDLExtractorForVideo) {
			instance.setUseYDLExtractorForVideo(useYDLExtractorForVideo);
			return this;
		}

		public Builder useYTEExtractorForAudio(boolean useYTEExtractorForAudio) {
			instance.setUseYTEExtractorForAudio(useYTEExtractorForAudio);
			return this;
		}

		public Builder useYTEExtractorForVideo(boolean useYTEExtractorForVideo) {
			instance.setUseYTEExtractorForVideo(useYTEExtractorForVideo);
			return this;
		}

		public Builder useYoutubeSignInButton(boolean useYoutubeSignInButton) {
			instance.setUseYoutubeSignInButton(useYoutubeSignInButton);
			return this;
		}

		/**
		 * Like every other Builder method, touches only its own field and leaves the rest as they
		 * were.
		 */
		public Builder videoChatEnabled(boolean videoChatEnabled) {
			instance.setVideoChatEnabled(videoChatEnabled);
			return this;
		}
	}
}
