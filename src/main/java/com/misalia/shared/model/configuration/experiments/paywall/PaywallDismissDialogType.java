/*
 * Dialog choices stored in JSON by constant name, so renaming one changes the stored value.
 */
package com.misalia.shared.model.configuration.experiments.paywall;

public enum PaywallDismissDialogType  {
	NONE, 
	FREE_PARTY, 
	ARE_YOU_SURE, 
	OFFER
}
