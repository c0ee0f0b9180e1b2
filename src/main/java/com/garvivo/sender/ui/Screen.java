/*
 * Represents each screen as a stateless final subclass of the abstract Screen, sixteen in all,
 * each exposing one shared INSTANCE. Equality depends only on the subclass, so any object of a
 * given subclass equals its INSTANCE and none equals another subclass, while a fixed per-class
 * hashCode keeps hashing consistent with that equality. That makes the values usable as hash map
 * or set keys and in equals-based comparisons, and toString yields the plain screen name.
 */
package com.garvivo.sender.ui;

public abstract class Screen {

  public static final class AssetPicker extends Screen {
    /**
     * Built during class initialisation; with no fields, one shared object suffices, though the
     * implicit public constructor still allows more.
     */
    public static final AssetPicker INSTANCE = new AssetPicker();

    public final boolean equals(Object obj) {
      // The identity test answers the usual case fast; instanceof is false for null, so
      // equals(null) returns false rather than throwing.
      return this == obj || (obj instanceof AssetPicker);
    }

    public final int hashCode() {
      // A constant hash fits the type-only equals: every AssetPicker object returns 1875702965, so
      // equal objects always hash alike.
      return 1875702965;
    }

    public final String toString() {
      // Gives the bare name, not the default package-qualified name with a hash suffix.
      return "AssetPicker";
    }
  }

  public static final class CampaignEdit extends Screen {
    public static final CampaignEdit INSTANCE = new CampaignEdit();

    public final boolean equals(Object obj) {
      // Because CampaignEdit is final, instanceof matches only this class, so it never equals
      // Campaigns or any other screen.
      return this == obj || (obj instanceof CampaignEdit);
    }

    public final int hashCode() {
      return 943584515;
    }

    public final String toString() {
      return "CampaignEdit";
    }
  }

  public static final class Campaigns extends Screen {
    public static final Campaigns INSTANCE = new Campaigns();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Campaigns);
    }

    public final int hashCode() {
      // Distinct classes could share a hash without harm since equals still tells them apart; here
      // every constant differs.
      return 1602913338;
    }

    public final String toString() {
      return "Campaigns";
    }
  }

  public static final class ContactEdit extends Screen {
    public static final ContactEdit INSTANCE = new ContactEdit();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof ContactEdit);
    }

    public final int hashCode() {
      return 758054753;
    }

    public final String toString() {
      return "ContactEdit";
    }
  }

  public static final class Contacts extends Screen {
    public static final Contacts INSTANCE = new Contacts();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Contacts);
    }

    public final int hashCode() {
      // The value is fixed per class and never depends on state, so it stays the same across
      // calls.
      return -1622751588;
    }

    public final String toString() {
      return "Contacts";
    }
  }

  public static final class Donate extends Screen {
    public static final Donate INSTANCE = new Donate();

    public final boolean equals(Object obj) {
      // Both sides run the same test on a final type, so equals is symmetric: a.equals(b) exactly
      // when b.equals(a).
      return this == obj || (obj instanceof Donate);
    }

    public final int hashCode() {
      return -661344520;
    }

    public final String toString() {
      return "Donate";
    }
  }

  public static final class Ecosystem extends Screen {
    public static final Ecosystem INSTANCE = new Ecosystem();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Ecosystem);
    }

    public final int hashCode() {
      return -937972777;
    }

    public final String toString() {
      return "Ecosystem";
    }
  }

  public static final class Faq extends Screen {
    public static final Faq INSTANCE = new Faq();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Faq);
    }

    public final int hashCode() {
      return 1102158637;
    }

    public final String toString() {
      return "Faq";
    }
  }

  public static final class History extends Screen {
    public static final History INSTANCE = new History();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof History);
    }

    public final int hashCode() {
      return 61608235;
    }

    public final String toString() {
      return "History";
    }
  }

  public static final class Home extends Screen {
    public static final Home INSTANCE = new Home();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Home);
    }

    public final int hashCode() {
      return -192747608;
    }

    public final String toString() {
      // Each subclass returns its own class name, the only readable label a screen value carries.
      return "Home";
    }
  }

  public static final class Import extends Screen {
    public static final Import INSTANCE = new Import();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Import);
    }

    public final int hashCode() {
      return -519972818;
    }

    public final String toString() {
      return "Import";
    }
  }

  public static final class Onboarding extends Screen {
    public static final Onboarding INSTANCE = new Onboarding();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Onboarding);
    }

    public final int hashCode() {
      return -509923804;
    }

    public final String toString() {
      return "Onboarding";
    }
  }

  public static final class Report extends Screen {
    public static final Report INSTANCE = new Report();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Report);
    }

    public final int hashCode() {
      return -269698627;
    }

    public final String toString() {
      return "Report";
    }
  }

  public static final class Review extends Screen {
    public static final Review INSTANCE = new Review();

    /**
     * Review and Report are separate final types, so their instances never compare equal.
     */
    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Review);
    }

    public final int hashCode() {
      return -269526047;
    }

    public final String toString() {
      return "Review";
    }
  }

  public static final class Send extends Screen {
    public static final Send INSTANCE = new Send();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Send);
    }

    public final int hashCode() {
      return -192429487;
    }

    public final String toString() {
      return "Send";
    }
  }

  public static final class Settings extends Screen {
    public static final Settings INSTANCE = new Settings();

    public final boolean equals(Object obj) {
      return this == obj || (obj instanceof Settings);
    }

    public final int hashCode() {
      // A further screen follows the same pattern: a final nested subclass with INSTANCE,
      // type-based equals, a fixed hashCode and a name toString.
      return 379331180;
    }

    public final String toString() {
      return "Settings";
    }
  }
}
