/*
 * Adds special-event details to a QuestionCategory: identifiers, texts, images, an availability
 * date and state flags. Each field is package-private so that SpecialCategory$$Parcelable, in the
 * same package, can read and set the fields directly. The @Parcel annotation marks the class for
 * org.parceler. Apart from plain getters and setters, the only logic is isLocked, which combines
 * three of the state flags.
 */
package com.calbenor.model;

import java.util.Date;

import org.parceler.Parcel;

/**
 * Package-private fields plus a usable no-argument constructor are what the wrapper's
 * readSpecialCategory relies on when it builds an instance.
 */
@Parcel
public class SpecialCategory  extends QuestionCategory {
    String idSpecialCategory;
    String idGameType;
    String specialCode;
    boolean hasRules;
    String banner;
    String specialImage;
    String description;
    String specialDescription;
    boolean available;
    boolean finished;
    boolean expired;
    boolean hasRanking;
    /**
     * May be null. It is carried through a Parcel by Java serialization, not as a primitive.
     */
    Date availableDate;
    boolean showCities;
    boolean needsAcceptance;

    public String getIdSpecialCategory() {
        return idSpecialCategory;
    }

    public void setIdSpecialCategory(String idSpecialCategory) {
        this.idSpecialCategory = idSpecialCategory;
    }

    public String getIdGameType() {
        return idGameType;
    }

    public void setIdGameType(String idGameType) {
        this.idGameType = idGameType;
    }

    public String getSpecialCode() {
        return specialCode;
    }

    public void setSpecialCode(String specialCode) {
        this.specialCode = specialCode;
    }

    public boolean isHasRules() {
        return hasRules;
    }

    public void setHasRules(boolean hasRules) {
        this.hasRules = hasRules;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getSpecialImage() {
        return specialImage;
    }

    public void setSpecialImage(String specialImage) {
        this.specialImage = specialImage;
    }

    public String getSpecialDescription() {
        return specialDescription;
    }

    public void setSpecialDescription(String specialDescription) {
        this.specialDescription = specialDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public Date getAvailableDate() {
        return availableDate;
    }

    public void setAvailableDate(Date availableDate) {
        this.availableDate = availableDate;
    }

    public boolean isShowCities() {
        return showCities;
    }

    public void setShowCities(boolean showCities) {
        this.showCities = showCities;
    }

    public boolean isNeedsAcceptance() {
        return needsAcceptance;
    }

    public void setNeedsAcceptance(boolean needsAcceptance) {
        this.needsAcceptance = needsAcceptance;
    }

    /**
     * Locked unless the category is available and neither finished nor expired. For example,
     * available=true, finished=false, expired=false gives false, while available=true with
     * expired=true gives true. A category with available=false is locked whatever the other two
     * flags hold.
     */
    public boolean isLocked() {
        return !available || finished || expired;
    }

    /**
     * Unlike the other boolean getters, this one has no "is" prefix.
     */
    public boolean hasRanking() {
        return hasRanking;
    }

    public void setHasRanking(boolean hasRanking) {
        this.hasRanking = hasRanking;
    }
}
