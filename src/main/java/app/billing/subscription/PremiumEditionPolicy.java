package app.billing.subscription;

/** The premium edition's policy (installed by BrandingManager when the premium app or the subscription unlocks it). */
public class PremiumEditionPolicy {
}
