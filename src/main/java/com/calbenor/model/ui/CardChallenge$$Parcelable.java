/*
 * Converts a CardChallenge, with the Challenge beneath it and that Challenge's Involved, Question,
 * Answer and CategoryProgress objects, to and from an Android Parcel, acting as the org.parceler
 * ParcelWrapper for the type. Writing starts in writeToParcel and descends through one private
 * write method per type. Reading starts at CREATOR.createFromParcel, which calls the Parcel
 * constructor, which descends through the matching read methods. Every nested object is preceded
 * by an int marker, -1 for null and 1 for present, and every list by its size or -1 for null, so
 * the reader knows when to recurse. Private model fields are reached only through the
 * PackageHelper accessor calls.
 */
package com.calbenor.model.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbenor.model.Answer$$PackageHelper;
import com.calbenor.model.CategoryProgress$$PackageHelper;
import com.calbenor.model.Challenge$$PackageHelper;
import com.calbenor.model.Involved$$PackageHelper;
import com.calbenor.model.Question$$PackageHelper;

import org.parceler.ParcelWrapper;

/**
 * Holds one CardChallenge reference. It is filled either by wrapping an existing object for
 * writing or by reading one back from a Parcel.
 */
public class CardChallenge$$Parcelable
    implements Parcelable, ParcelWrapper<com.calbenor.model.ui.CardChallenge>
{

  /**
   * The wrapped instance, set by either constructor and returned by getParcel. It may be null,
   * which writeToParcel encodes as a lone -1.
   */
  private com.calbenor.model.ui.CardChallenge cardChallenge$$0;

  /**
   * Stores the reference as given, so whatever state the CardChallenge holds when writeToParcel
   * runs is what gets written.
   */
  public CardChallenge$$Parcelable(com.calbenor.model.ui.CardChallenge cardChallenge$$2) {
    cardChallenge$$0 = cardChallenge$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // The top-level marker must be the first int written, because the Parcel constructor reads it
    // before anything else. For example, a null card writes only -1, and reading that back leaves
    // cardChallenge$$0 null without touching the rest of the stream.
    if (cardChallenge$$0 == null) {
      parcel$$0.writeInt(-1);
    } else {
      parcel$$0.writeInt(1);
      writecom_calbenor_model_ui_CardChallenge(cardChallenge$$0
          , parcel$$0, flags);
    }
  }

  /**
   * Only mChallenge is written. The click listener is not part of the stream, so a card rebuilt
   * from a Parcel comes back without one.
   */
  private void writecom_calbenor_model_ui_CardChallenge(com.calbenor.model.ui.CardChallenge cardChallenge$$1, android.os.Parcel parcel$$1, int flags) {
    if (cardChallenge$$1.mChallenge == null) {
      parcel$$1.writeInt(-1);
    } else {
      parcel$$1.writeInt(1);
      writecom_calbenor_model_Challenge(cardChallenge$$1.mChallenge
          , parcel$$1, flags);
    }
  }

  /**
   * This order is the wire format for a Challenge and must mirror readcom_calbenor_model_Challenge
   * line for line. Inserting, removing or reordering one write here without the same change there
   * shifts every later read onto the wrong value.
   */
  private void writecom_calbenor_model_Challenge(com.calbenor.model.Challenge challenge$$0, android.os.Parcel parcel$$2, int flags) {
    // Strings go through writeString, which accepts null, so absent text fields need no marker of
    // their own.
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$friendTime(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$friendName(challenge$$0));
    // A list is written as -1 when null; otherwise its size is written, followed by a 1 or -1
    // marker for each element and the element's fields. For example, [a, null] writes 2, 1, a's
    // fields, -1. The reader at the matching loop reads 2, loops twice and adds a rebuilt Involved
    // and then null, so null elements survive the round trip.
    if (Challenge$$PackageHelper.accessChallenge$FG$involvedList(challenge$$0) == null) {
      parcel$$2.writeInt(-1);
    } else {
      // The size written here must equal the number of elements the loop below writes, because the
      // reader runs its loop exactly that many times.
      parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$involvedList(challenge$$0).size());
      for (com.calbenor.model.Involved involved : Challenge$$PackageHelper.accessChallenge$FG$involvedList(challenge$$0)) {
        if (involved == null) {
          parcel$$2.writeInt(-1);
        } else {
          parcel$$2.writeInt(1);
          writecom_calbenor_model_Involved(involved, parcel$$2, flags);
        }
      }
    }
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$idRoom(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$betValue(challenge$$0));
    // Booleans travel as ints, 1 for true and 0 for false. The reader tests == 1, so any other
    // value would read back as false.
    parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$waitingOpponent(challenge$$0) ? 1 : 0);
    // Dates are written with writeSerializable, and the reader casts the result to java.util.Date.
    // This field and createDate and serverDate must therefore stay Date-compatible on both sides.
    parcel$$2.writeSerializable(Challenge$$PackageHelper.accessChallenge$FG$endDate(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$userScore(challenge$$0));
    parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$friendCanceled(challenge$$0) ? 1 : 0);
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$idCategory(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$prizeValue(challenge$$0));
    parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$userFinished(challenge$$0) ? 1 : 0);
    // A long takes the space of two ints, so the reader must use readLong at this position;
    // reading an int here would misalign every later value.
    parcel$$2.writeLong(Challenge$$PackageHelper.accessChallenge$FG$endDiffInterval(challenge$$0));
    parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$friendWin(challenge$$0) ? 1 : 0);
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$idLevel(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$friendImage(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$numQuestion(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$friendScore(challenge$$0));
    // Same size-then-markers list format as involvedList. Each Question written here is itself a
    // nested stream that contains its own answer list.
    if (Challenge$$PackageHelper.accessChallenge$FG$questionList(challenge$$0) == null) {
      parcel$$2.writeInt(-1);
    } else {
      parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$questionList(challenge$$0).size());
      for (com.calbenor.model.Question question : Challenge$$PackageHelper.accessChallenge$FG$questionList(challenge$$0)) {
        if (question == null) {
          parcel$$2.writeInt(-1);
        } else {
          parcel$$2.writeInt(1);
          writecom_calbenor_model_Question(question, parcel$$2, flags);
        }
      }
    }
    parcel$$2.writeSerializable(Challenge$$PackageHelper.accessChallenge$FG$createDate(challenge$$0));
    parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$userPaused(challenge$$0) ? 1 : 0);
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$level(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$userTime(challenge$$0));
    parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$userCanceled(challenge$$0) ? 1 : 0);
    parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$userWin(challenge$$0) ? 1 : 0);
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$userId(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$userWinning(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$nameRoom(challenge$$0));
    parcel$$2.writeSerializable(Challenge$$PackageHelper.accessChallenge$FG$serverDate(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$friendType(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$friendWinning(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$friendId(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$userType(challenge$$0));
    parcel$$2.writeInt(Challenge$$PackageHelper.accessChallenge$FG$friendFinished(challenge$$0) ? 1 : 0);
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$category(challenge$$0));
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$idRoomSuggested(challenge$$0));
    // The last Challenge value. A new Challenge field must be written and read at the same
    // position in both methods, or the reader will pick up values from the wrong offsets.
    parcel$$2.writeString(Challenge$$PackageHelper.accessChallenge$FG$status(challenge$$0));
  }

  /**
   * Field order must match readcom_calbenor_model_Involved exactly. Involved entries are nested
   * inside the Challenge stream, so a mismatch here also corrupts the Challenge fields that
   * follow.
   */
  private void writecom_calbenor_model_Involved(com.calbenor.model.Involved involved$$0, android.os.Parcel parcel$$3, int flags) {
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$image(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$country(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$neuros(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$fullName(involved$$0));
    // started and finished are written back to back as 1/0 ints. The reader restores them with two
    // == 1 tests in the same order.
    parcel$$3.writeInt(Involved$$PackageHelper.accessInvolved$FG$started(involved$$0) ? 1 : 0);
    parcel$$3.writeInt(Involved$$PackageHelper.accessInvolved$FG$finished(involved$$0) ? 1 : 0);
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$type(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$idUser(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$score(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$wrongAnswers(involved$$0));
    parcel$$3.writeInt(Involved$$PackageHelper.accessInvolved$FG$winner(involved$$0) ? 1 : 0);
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$bonusFriendship(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$name(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$qisGain(involved$$0));
    parcel$$3.writeInt(Involved$$PackageHelper.accessInvolved$FG$cancelled(involved$$0) ? 1 : 0);
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$qis(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$time(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$state(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$correctAnswers(involved$$0));
    parcel$$3.writeString(Involved$$PackageHelper.accessInvolved$FG$bonusPremium(involved$$0));
  }

  /**
   * Field order must match readcom_calbenor_model_Question exactly. The answer list and
   * categoryProgress sit in the middle of the stream, so both sides must place them at the same
   * point.
   */
  private void writecom_calbenor_model_Question(com.calbenor.model.Question question$$0, android.os.Parcel parcel$$4, int flags) {
    // Writes 37 top-level values for a Question, including the two nested structures. The Question
    // read method mirrors them one for one.
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$idParentCategory(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$idRoom(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$questionDate(question$$0));
    // unixTimestamp is a long, unlike the surrounding strings. The reader must use readLong at
    // this position.
    parcel$$4.writeLong(Question$$PackageHelper.accessQuestion$FG$unixTimestamp(question$$0));
    // correct is a plain int rather than a boolean, so it is restored with readInt, not with an ==
    // 1 test.
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$correct(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$sJsonUser(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$language(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$source(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$idCategory(question$$0));
    // Same -1 or size format as the Challenge lists. An empty answer list writes just 0 and comes
    // back as an empty list rather than null.
    if (Question$$PackageHelper.accessQuestion$FG$answerList(question$$0) == null) {
      parcel$$4.writeInt(-1);
    } else {
      parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$answerList(question$$0).size());
      for (com.calbenor.model.Answer answer : Question$$PackageHelper.accessQuestion$FG$answerList(question$$0)) {
        if (answer == null) {
          parcel$$4.writeInt(-1);
        } else {
          parcel$$4.writeInt(1);
          writecom_calbenor_model_Answer(answer, parcel$$4, flags);
        }
      }
    }
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$answeredBySms(question$$0) ? 1 : 0);
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$senderName(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$hit(question$$0) ? 1 : 0);
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$isBonus(question$$0) ? 1 : 0);
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$imageParentCategory(question$$0));
    // A single nested object takes a 1/-1 presence marker and no count, unlike the lists above.
    if (Question$$PackageHelper.accessQuestion$FG$categoryProgress(question$$0) == null) {
      parcel$$4.writeInt(-1);
    } else {
      parcel$$4.writeInt(1);
      writecom_calbenor_model_CategoryProgress(Question$$PackageHelper.accessQuestion$FG$categoryProgress(question$$0)
          , parcel$$4, flags);
    }
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$idLevel(question$$0));
    // numQuestion is an int in Question but a String in Challenge. Each type's write/read pair
    // must keep its own types consistent independently.
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$numQuestion(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$qis(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$bonificationByTime(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$id(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$secondsBonification(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$image(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$minScore(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$question(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$answered(question$$0) ? 1 : 0);
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$finishedAllCategories(question$$0) ? 1 : 0);
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$levelName(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$currentQuestion(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$maxScore(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$sent(question$$0) ? 1 : 0);
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$answeredRight(question$$0) ? 1 : 0);
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$userAnswer(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$parentCategory(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$time(question$$0));
    parcel$$4.writeString(Question$$PackageHelper.accessQuestion$FG$category(question$$0));
    parcel$$4.writeInt(Question$$PackageHelper.accessQuestion$FG$finishedCategory(question$$0) ? 1 : 0);
  }

  private void writecom_calbenor_model_Answer(com.calbenor.model.Answer answer$$0, android.os.Parcel parcel$$5, int flags) {
    // Three values in the order String, int, String. The Answer read method restores them in that
    // order.
    parcel$$5.writeString(Answer$$PackageHelper.accessAnswer$FG$answer(answer$$0));
    parcel$$5.writeInt(Answer$$PackageHelper.accessAnswer$FG$id(answer$$0));
    parcel$$5.writeString(Answer$$PackageHelper.accessAnswer$FG$sId(answer$$0));
  }

  private void writecom_calbenor_model_CategoryProgress(com.calbenor.model.CategoryProgress categoryProgress$$0, android.os.Parcel parcel$$6, int flags) {
    // current is written before total, and the reader fills them in the same order. Swapping one
    // side would exchange the two values silently.
    parcel$$6.writeInt(CategoryProgress$$PackageHelper.accessCategoryProgress$FG$current(categoryProgress$$0));
    parcel$$6.writeInt(CategoryProgress$$PackageHelper.accessCategoryProgress$FG$total(categoryProgress$$0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.calbenor.model.ui.CardChallenge getParcel() {
    return cardChallenge$$0;
  }

  /**
   * Android finds a Parcelable's creator through this public static field named CREATOR, so it
   * must stay public, static and final.
   */
  public static final Creator$$13 CREATOR = new Creator$$13();
  public static final class Creator$$13 implements Creator<com.calbenor.model.ui.CardChallenge$$Parcelable> {

    @Override
    public com.calbenor.model.ui.CardChallenge$$Parcelable createFromParcel(Parcel parcel$$7) {
      // Delegates to the Parcel constructor, which performs the full read.
      return new com.calbenor.model.ui.CardChallenge$$Parcelable(parcel$$7);
    }

    @Override
    public com.calbenor.model.ui.CardChallenge$$Parcelable[] newArray(int size) {
      // Returns an array of nulls of the requested size for the framework to fill.
      return new com.calbenor.model.ui.CardChallenge$$Parcelable[size];
    }
  }

  public CardChallenge$$Parcelable(Parcel parcel$$8) {
    com.calbenor.model.ui.CardChallenge cardChallenge$$3;
    // This marker is the first int, matching the one written first in writeToParcel. Only -1 means
    // null; any other value leads to a read of the card.
    if (parcel$$8.readInt() == -1) {
      cardChallenge$$3 = null;
    } else {
      cardChallenge$$3 = readcom_calbenor_model_ui_CardChallenge(parcel$$8);
    }
    cardChallenge$$0 = cardChallenge$$3;
  }

  private com.calbenor.model.ui.CardChallenge readcom_calbenor_model_ui_CardChallenge(android.os.Parcel parcel$$9) {
    // The no-arg constructor leaves the listener null, and only mChallenge is restored from the
    // stream.
    com.calbenor.model.ui.CardChallenge cardChallenge$$4 = new com.calbenor.model.ui.CardChallenge();
    com.calbenor.model.Challenge challenge$$1;
    // This marker matches the 1 / -1 written for mChallenge in
    // writecom_calbenor_model_ui_CardChallenge.
    if (parcel$$9.readInt() == -1) {
      challenge$$1 = null;
    } else {
      challenge$$1 = readcom_calbenor_model_Challenge(parcel$$9);
    }
    cardChallenge$$4.mChallenge = challenge$$1;
    return cardChallenge$$4;
  }

  /**
   * Reads each value in the same order writecom_calbenor_model_Challenge writes it. A mismatch in
   * type or position does not fail at this call. Later values are simply taken from the wrong
   * offsets.
   */
  private com.calbenor.model.Challenge readcom_calbenor_model_Challenge(android.os.Parcel parcel$$10) {
    // Starts from a no-arg Challenge and sets each field through the helper setters as its value
    // comes off the stream.
    com.calbenor.model.Challenge challenge$$2 = new com.calbenor.model.Challenge();
    Challenge$$PackageHelper.accessChallenge$FS$friendTime(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$friendName(challenge$$2, parcel$$10.readString());
    java.util.ArrayList<com.calbenor.model.Involved> involvedList;
    int involvedCount = parcel$$10.readInt();
    // Any negative count yields a null list, and a count of 0 yields an empty list, keeping null
    // and empty distinct. For example, a count of 3 reads three marker/element pairs before moving
    // on to idRoom.
    if (involvedCount < 0) {
      involvedList = null;
    } else {
      // The result is always an ArrayList, whatever list type the original Challenge held.
      involvedList = new java.util.ArrayList<com.calbenor.model.Involved>();
      for (int i = 0;
          i < involvedCount;
          i++) {
        com.calbenor.model.Involved involved$$1;
        // A per-element marker of -1 adds null to the list so that positions are preserved. Any
        // other value leads to a read of a full Involved.
        if (parcel$$10.readInt() == -1) {
          involved$$1 = null;
        } else {
          involved$$1 = readcom_calbenor_model_Involved(parcel$$10);
        }
        involvedList.add(involved$$1);
      }
    }
    Challenge$$PackageHelper.accessChallenge$FS$involvedList(challenge$$2, involvedList);
    Challenge$$PackageHelper.accessChallenge$FS$idRoom(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$betValue(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$waitingOpponent(challenge$$2, parcel$$10.readInt() == 1);
    // If the value here is not a Date, the cast throws ClassCastException at this line.
    Challenge$$PackageHelper.accessChallenge$FS$endDate(challenge$$2, (java.util.Date)parcel$$10.readSerializable());
    Challenge$$PackageHelper.accessChallenge$FS$userScore(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$friendCanceled(challenge$$2, parcel$$10.readInt() == 1);
    Challenge$$PackageHelper.accessChallenge$FS$idCategory(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$prizeValue(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$userFinished(challenge$$2, parcel$$10.readInt() == 1);
    Challenge$$PackageHelper.accessChallenge$FS$endDiffInterval(challenge$$2, parcel$$10.readLong());
    Challenge$$PackageHelper.accessChallenge$FS$friendWin(challenge$$2, parcel$$10.readInt() == 1);
    Challenge$$PackageHelper.accessChallenge$FS$idLevel(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$friendImage(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$numQuestion(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$friendScore(challenge$$2, parcel$$10.readString());
    java.util.ArrayList<com.calbenor.model.Question> questionList;
    // Same -1 or size format as involvedList. Each element read recurses into the Question reader,
    // which consumes that Question's nested answers before the next element.
    int questionCount = parcel$$10.readInt();
    if (questionCount < 0) {
      questionList = null;
    } else {
      questionList = new java.util.ArrayList<com.calbenor.model.Question>();
      for (int i = 0;
          i < questionCount;
          i++) {
        com.calbenor.model.Question question$$1;
        if (parcel$$10.readInt() == -1) {
          question$$1 = null;
        } else {
          question$$1 = readcom_calbenor_model_Question(parcel$$10);
        }
        questionList.add(question$$1);
      }
    }
    Challenge$$PackageHelper.accessChallenge$FS$questionList(challenge$$2, questionList);
    Challenge$$PackageHelper.accessChallenge$FS$createDate(challenge$$2, (java.util.Date)parcel$$10.readSerializable());
    Challenge$$PackageHelper.accessChallenge$FS$userPaused(challenge$$2, parcel$$10.readInt() == 1);
    Challenge$$PackageHelper.accessChallenge$FS$level(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$userTime(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$userCanceled(challenge$$2, parcel$$10.readInt() == 1);
    Challenge$$PackageHelper.accessChallenge$FS$userWin(challenge$$2, parcel$$10.readInt() == 1);
    Challenge$$PackageHelper.accessChallenge$FS$userId(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$userWinning(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$nameRoom(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$serverDate(challenge$$2, (java.util.Date)parcel$$10.readSerializable());
    Challenge$$PackageHelper.accessChallenge$FS$friendType(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$friendWinning(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$friendId(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$userType(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$friendFinished(challenge$$2, parcel$$10.readInt() == 1);
    Challenge$$PackageHelper.accessChallenge$FS$category(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$idRoomSuggested(challenge$$2, parcel$$10.readString());
    Challenge$$PackageHelper.accessChallenge$FS$status(challenge$$2, parcel$$10.readString());
    return challenge$$2;
  }

  private com.calbenor.model.Involved readcom_calbenor_model_Involved(android.os.Parcel parcel$$11) {
    // Reads the 20 Involved values in the order writecom_calbenor_model_Involved wrote them; the
    // four booleans return through == 1 tests.
    com.calbenor.model.Involved involved$$2 = new com.calbenor.model.Involved();
    Involved$$PackageHelper.accessInvolved$FS$image(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$country(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$neuros(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$fullName(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$started(involved$$2, parcel$$11.readInt() == 1);
    Involved$$PackageHelper.accessInvolved$FS$finished(involved$$2, parcel$$11.readInt() == 1);
    Involved$$PackageHelper.accessInvolved$FS$type(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$idUser(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$score(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$wrongAnswers(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$winner(involved$$2, parcel$$11.readInt() == 1);
    Involved$$PackageHelper.accessInvolved$FS$bonusFriendship(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$name(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$qisGain(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$cancelled(involved$$2, parcel$$11.readInt() == 1);
    Involved$$PackageHelper.accessInvolved$FS$qis(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$time(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$state(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$correctAnswers(involved$$2, parcel$$11.readString());
    Involved$$PackageHelper.accessInvolved$FS$bonusPremium(involved$$2, parcel$$11.readString());
    return involved$$2;
  }

  /**
   * Must consume Question fields in the order writecom_calbenor_model_Question emits them, including
   * the ints and the nested answer list and categoryProgress.
   */
  private com.calbenor.model.Question readcom_calbenor_model_Question(android.os.Parcel parcel$$12) {
    // Starts from a no-arg Question and fills it value by value from the stream.
    com.calbenor.model.Question question$$2 = new com.calbenor.model.Question();
    Question$$PackageHelper.accessQuestion$FS$idParentCategory(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$idRoom(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$questionDate(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$unixTimestamp(question$$2, parcel$$12.readLong());
    Question$$PackageHelper.accessQuestion$FS$correct(question$$2, parcel$$12.readInt());
    Question$$PackageHelper.accessQuestion$FS$sJsonUser(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$language(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$source(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$idCategory(question$$2, parcel$$12.readString());
    java.util.ArrayList<com.calbenor.model.Answer> answerList;
    int answerCount = parcel$$12.readInt();
    // A negative count gives a null answerList and zero gives an empty one, the same as the
    // Challenge lists.
    if (answerCount < 0) {
      answerList = null;
    } else {
      answerList = new java.util.ArrayList<com.calbenor.model.Answer>();
      for (int i = 0;
          i < answerCount;
          i++) {
        com.calbenor.model.Answer answer$$1;
        if (parcel$$12.readInt() == -1) {
          answer$$1 = null;
        } else {
          answer$$1 = readcom_calbenor_model_Answer(parcel$$12);
        }
        answerList.add(answer$$1);
      }
    }
    Question$$PackageHelper.accessQuestion$FS$answerList(question$$2, answerList);
    Question$$PackageHelper.accessQuestion$FS$answeredBySms(question$$2, parcel$$12.readInt() == 1);
    Question$$PackageHelper.accessQuestion$FS$senderName(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$hit(question$$2, parcel$$12.readInt() == 1);
    Question$$PackageHelper.accessQuestion$FS$isBonus(question$$2, parcel$$12.readInt() == 1);
    Question$$PackageHelper.accessQuestion$FS$imageParentCategory(question$$2, parcel$$12.readString());
    com.calbenor.model.CategoryProgress categoryProgress$$1;
    // Reads the presence marker for categoryProgress at the same point where the writer placed it,
    // between imageParentCategory and idLevel.
    if (parcel$$12.readInt() == -1) {
      categoryProgress$$1 = null;
    } else {
      categoryProgress$$1 = readcom_calbenor_model_CategoryProgress(parcel$$12);
    }
    Question$$PackageHelper.accessQuestion$FS$categoryProgress(question$$2, categoryProgress$$1);
    Question$$PackageHelper.accessQuestion$FS$idLevel(question$$2, parcel$$12.readString());
    // Read as an int, to match the writeInt for Question's numQuestion.
    Question$$PackageHelper.accessQuestion$FS$numQuestion(question$$2, parcel$$12.readInt());
    Question$$PackageHelper.accessQuestion$FS$qis(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$bonificationByTime(question$$2, parcel$$12.readInt());
    Question$$PackageHelper.accessQuestion$FS$id(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$secondsBonification(question$$2, parcel$$12.readInt());
    Question$$PackageHelper.accessQuestion$FS$image(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$minScore(question$$2, parcel$$12.readInt());
    Question$$PackageHelper.accessQuestion$FS$question(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$answered(question$$2, parcel$$12.readInt() == 1);
    Question$$PackageHelper.accessQuestion$FS$finishedAllCategories(question$$2, parcel$$12.readInt() == 1);
    Question$$PackageHelper.accessQuestion$FS$levelName(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$currentQuestion(question$$2, parcel$$12.readInt());
    Question$$PackageHelper.accessQuestion$FS$maxScore(question$$2, parcel$$12.readInt());
    Question$$PackageHelper.accessQuestion$FS$sent(question$$2, parcel$$12.readInt() == 1);
    Question$$PackageHelper.accessQuestion$FS$answeredRight(question$$2, parcel$$12.readInt() == 1);
    Question$$PackageHelper.accessQuestion$FS$userAnswer(question$$2, parcel$$12.readInt());
    Question$$PackageHelper.accessQuestion$FS$parentCategory(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$time(question$$2, parcel$$12.readInt());
    Question$$PackageHelper.accessQuestion$FS$category(question$$2, parcel$$12.readString());
    Question$$PackageHelper.accessQuestion$FS$finishedCategory(question$$2, parcel$$12.readInt() == 1);
    return question$$2;
  }

  private com.calbenor.model.Answer readcom_calbenor_model_Answer(android.os.Parcel parcel$$13) {
    // Restores answer, id and sId in the order String, int, String, as written.
    com.calbenor.model.Answer answer$$2 = new com.calbenor.model.Answer();
    Answer$$PackageHelper.accessAnswer$FS$answer(answer$$2, parcel$$13.readString());
    Answer$$PackageHelper.accessAnswer$FS$id(answer$$2, parcel$$13.readInt());
    Answer$$PackageHelper.accessAnswer$FS$sId(answer$$2, parcel$$13.readString());
    return answer$$2;
  }

  private com.calbenor.model.CategoryProgress readcom_calbenor_model_CategoryProgress(android.os.Parcel parcel$$14) {
    // Rebuilds a CategoryProgress from two ints, current first and then total.
    com.calbenor.model.CategoryProgress categoryProgress$$2 = new com.calbenor.model.CategoryProgress();
    CategoryProgress$$PackageHelper.accessCategoryProgress$FS$current(categoryProgress$$2, parcel$$14.readInt());
    CategoryProgress$$PackageHelper.accessCategoryProgress$FS$total(categoryProgress$$2, parcel$$14.readInt());
    return categoryProgress$$2;
  }
}
