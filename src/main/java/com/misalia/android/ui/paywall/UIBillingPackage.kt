/*
 * Holds one billable package for display, built around a Play Billing SkuDetails, and converts its
 * price between billing periods. A price is first made yearly using the period of a given
 * PackageObject. It is then divided by the number of periods per year of a target period.
 */
package com.misalia.android.ui.paywall

import com.misalia.shared.model.configuration.experiments.paywall.BillingPackagePeriod
import com.misalia.shared.model.configuration.experiments.paywall.multipackages.PackageObject
import com.android.billingclient.api.SkuDetails

data class UIBillingPackage(
    val id: String,
    val title: String,
    val price: String,
    val priceValue: Double,
    val currencyCode: String,
    val descriptionField: String,
    val promotedPackagePeriod: BillingPackagePeriod,
    val promotedPackageDuration: Int?,
    val originalSkuDetail: SkuDetails
){

    /**
     * Any period not listed here counts as one per year.
     */
    private fun periodsPerYear(period: BillingPackagePeriod): Int {
        return when (period) {
            BillingPackagePeriod.MONTH -> 12
            BillingPackagePeriod.WEEK -> 52
            BillingPackagePeriod.DAY -> 365

            else -> 1
        }
    }

    fun priceInPeriod(
        packageObject: PackageObject,
        referencePackageObject: PackageObject,
        period: BillingPackagePeriod? = null
    ): Double {
        // For example, priceValue 4.99 with a monthly packageObject gives 59.88 a year; with WEEK
        // as the target, that is 59.88 / 52 ≈ 1.15. When no period is passed, the reference
        // package's period is the target.
        val annualPrice = annualPrice(packageObject)
        val actualPeriod = period ?: referencePackageObject.period()
        val periodsPerYear = periodsPerYear(actualPeriod)
        return annualPrice / periodsPerYear
    }

    fun annualPrice(packageObject: PackageObject): Double {
        // The period comes from packageObject, not from promotedPackagePeriod.
        val packagePeriod = packageObject.period()
        val periodsPerYear = periodsPerYear(packagePeriod)
        return priceValue * periodsPerYear
    }
}
