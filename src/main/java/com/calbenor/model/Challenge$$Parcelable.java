/*
 * Flattens a Challenge into an Android Parcel and rebuilds it, along with its Involved list, its
 * Question list, and each question's Answer list and CategoryProgress. writeToParcel calls
 * writeChallenge, which calls writeInvolved and writeQuestion, and writeQuestion in turn calls
 * writeAnswer and writeCategoryProgress. The Parcel constructor, reached through CREATOR, walks
 * the read methods in the same nesting. Reading is purely positional: each read method must
 * consume values in exactly the order and type its write method produced them. Adding, removing or
 * reordering a field therefore means changing both sides together. Every nullable object or list
 * is preceded by an int marker, where -1 means null, and lists carry their size.
 */
package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.ParcelWrapper;

/**
 * Implements Android's Parcelable for the Parcel round trip and Parceler's ParcelWrapper, whose
 * getParcel hands back the Challenge inside.
 */
public class Challenge$$Parcelable implements Parcelable, ParcelWrapper<Challenge> {
    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the wrapper from a
     * Parcel, so it must stay public, static and named exactly this.
     */
    public static final Creator$$24 CREATOR = new Creator$$24();
    /**
     * The wrapped Challenge, which may be null. A null is written as a lone -1 and read back as
     * null.
     */
    private Challenge challenge$$0;

    /**
     * Wraps the given Challenge without copying it. The object's state at the time writeToParcel
     * runs is what gets written.
     */
    public Challenge$$Parcelable(Challenge challenge) {
        this.challenge$$0 = challenge;
    }

    /**
     * Reads the leading marker written by writeToParcel. A value of -1 means null and no more data
     * follows. Any other value means the full Challenge layout comes next; the writer uses 1.
     */
    public Challenge$$Parcelable(Parcel parcel) {
        this.challenge$$0 = parcel.readInt() != -1 ? this.readChallenge(parcel) : null;
    }

    /**
     * Reads a string, an int and a string, in the order writeAnswer writes them. Changing one side
     * without the other shifts every value read after it.
     */
    private Answer readAnswer(Parcel parcel) {
        Answer answer = new Answer();
        answer.answer = parcel.readString();
        answer.id = parcel.readInt();
        answer.sId = parcel.readString();
        return answer;
    }

    /**
     * Reads two ints, current then total, matching writeCategoryProgress.
     */
    private CategoryProgress readCategoryProgress(Parcel parcel) {
        CategoryProgress categoryProgress = new CategoryProgress();
        categoryProgress.current = parcel.readInt();
        categoryProgress.total = parcel.readInt();
        return categoryProgress;
    }

    /**
     * Starts from new Challenge() and then overwrites every field, so the constructor's ""
     * defaults and empty lists do not survive. A String written as null comes back null, and a
     * list written as null comes back null rather than empty.
     */
    private Challenge readChallenge(Parcel parcel) {
        ArrayList<Involved> involvedList;
        Challenge challenge = new Challenge();
        challenge.friendTime = parcel.readString();
        challenge.friendName = parcel.readString();
        int involvedListSize = parcel.readInt();
        // Any negative size is treated as a null list, which covers the -1 the writer emits, and a
        // size of 0 gives an empty list. For example, an involved list [A, null] arrives as 2,
        // then 1 followed by A's 20 values, then -1. It is rebuilt as a two-entry list whose
        // second entry is null.
        if (involvedListSize < 0) {
            involvedList = null;
        } else {
            involvedList = new ArrayList<Involved>(involvedListSize);
            for (int i = 0; i < involvedListSize; ++i) {
                involvedList.add((parcel.readInt() == -1) ? null : this.readInvolved(parcel));
            }
        }
        challenge.involvedList = involvedList;
        challenge.idRoom = parcel.readString();
        challenge.betValue = parcel.readString();
        // Booleans travel as ints, and only the value 1 reads back as true, matching the writer's
        // 1 or 0.
        challenge.waitingOpponent = parcel.readInt() == 1;
        // Dates travel as Serializable objects and are cast back to Date. A null Date written by
        // writeSerializable reads back as null.
        challenge.endDate = (Date) parcel.readSerializable();
        challenge.userScore = parcel.readString() ;
        challenge.friendCanceled = parcel.readInt() == 1;
        challenge.idCategory = parcel.readString();
        challenge.prizeValue = parcel.readString();
        challenge.userFinished = parcel.readInt() == 1;
        // Read back as the stored long and not recomputed. After unparcelling it still holds the
        // value worked out when the original Challenge was built from JSON.
        challenge.endDiffInterval = parcel.readLong();
        challenge.friendWin = parcel.readInt() == 1;
        challenge.idLevel = parcel.readString();
        challenge.friendImage = parcel.readString();
        challenge.numQuestion = parcel.readString();
        challenge.friendScore = parcel.readString();
        // Uses the same size-then-marker layout as the involved list, here feeding readQuestion. A
        // negative size leaves questionList null.
        int questionListSize = parcel.readInt();
        ArrayList<Question> questionList = null;
        if (questionListSize >= 0) {
            questionList = new ArrayList<>(questionListSize);
            for (int i = 0; i < questionListSize; ++i) {
                questionList.add((parcel.readInt() == -1) ? null : this.readQuestion(parcel));
            }
        }

        challenge.questionList = questionList;
        challenge.createDate = (Date) parcel.readSerializable();
        challenge.userPaused = parcel.readInt() == 1;
        challenge.level = parcel.readString();
        challenge.userTime = parcel.readString();
        challenge.userCanceled = parcel.readInt() == 1;
        challenge.userWin = parcel.readInt() == 1;
        challenge.userId = parcel.readString();
        challenge.userWinning = parcel.readString();
        challenge.nameRoom = parcel.readString();
        challenge.serverDate = (Date) parcel.readSerializable();
        challenge.friendType = parcel.readString();
        challenge.friendWinning = parcel.readString();
        challenge.friendId = parcel.readString();
        challenge.userType = parcel.readString();
        challenge.friendFinished = parcel.readInt() == 1;
        challenge.category = parcel.readString();
        challenge.idRoomSuggested = parcel.readString();
        challenge.status = parcel.readString();
        return challenge;
    }

    private Involved readInvolved(Parcel parcel) {
        Involved involved = new Involved();
        involved.image = parcel.readString();
        involved.country = parcel.readString();
        involved.neuros = parcel.readString();
        involved.fullName = parcel.readString();
        involved.started = parcel.readInt() == 1;
        involved.finished = parcel.readInt() == 1;
        involved.type = parcel.readString();
        involved.idUser = parcel.readString();
        involved.score = parcel.readString();
        involved.wrongAnswers = parcel.readString();
        involved.winner = parcel.readInt() == 1;
        involved.bonusFriendship = parcel.readString();
        involved.name = parcel.readString();
        involved.qisGain = parcel.readString();
        involved.cancelled = parcel.readInt() == 1;
        involved.qis = parcel.readString();
        involved.time = parcel.readString();
        involved.state = parcel.readString();
        involved.correctAnswers = parcel.readString();
        involved.bonusPremium = parcel.readString();
        return involved;
    }

    /**
     * Mirrors writeQuestion field by field. Ints, longs and strings must match in width as well as
     * position, because the Parcel stores no type or name with each value.
     */
    private Question readQuestion(Parcel parcel) {
        ArrayList<Answer> answerList;
        Question question = new Question();
        question.idParentCategory = parcel.readString();
        question.idRoom = parcel.readString();
        question.questionDate = parcel.readString();
        question.unixTimestamp = parcel.readLong();
        question.correct = parcel.readInt();
        question.sJsonUser = parcel.readString();
        question.language = parcel.readString();
        question.source = parcel.readString();
        question.idCategory = parcel.readString();
        // Same size and per-element marker scheme, one level deeper: a negative size gives a null
        // answer list.
        int answerListSize = parcel.readInt();
        if (answerListSize < 0) {
            answerList = null;
        } else {
            answerList = new ArrayList<Answer>(answerListSize);
            for (int i = 0; i < answerListSize; ++i) {
                answerList.add((parcel.readInt() == -1) ? null : this.readAnswer(parcel));
            }
        }
        question.answerList = answerList;
        question.answeredBySms = parcel.readInt() == 1;
        question.senderName = parcel.readString();
        question.hit = parcel.readInt() == 1;
        question.isBonus = parcel.readInt() == 1;
        question.imageParentCategory = parcel.readString();
        // CategoryProgress is a single nullable object, so it gets its own -1 or 1 marker ahead of
        // its two ints.
        question.categoryProgress = (parcel.readInt() == -1) ? null : this.readCategoryProgress(parcel);
        question.idLevel = parcel.readString();
        question.numQuestion = parcel.readInt();
        question.qis = parcel.readString();
        question.bonificationByTime = parcel.readInt();
        question.id = parcel.readString();
        question.secondsBonification = parcel.readInt();
        question.image = parcel.readString();
        question.minScore = parcel.readInt();
        question.question = parcel.readString();
        question.answered = parcel.readInt() == 1;
        question.finishedAllCategories = parcel.readInt() == 1;
        question.levelName = parcel.readString();
        question.currentQuestion = parcel.readInt();
        question.maxScore = parcel.readInt();
        question.sent = parcel.readInt() == 1;
        question.answeredRight = parcel.readInt() == 1;
        question.userAnswer = parcel.readInt();
        question.parentCategory = parcel.readString();
        question.time = parcel.readInt();
        question.category = parcel.readString();
        question.finishedCategory = parcel.readInt() == 1;
        return question;
    }

    private void writeAnswer(Answer answer, Parcel parcel, int n) {
        parcel.writeString(answer.answer);
        parcel.writeInt(answer.id);
        parcel.writeString(answer.sId);
    }

    private void writeCategoryProgress(CategoryProgress categoryProgress, Parcel parcel, int n) {
        parcel.writeInt(categoryProgress.current);
        parcel.writeInt(categoryProgress.total);
    }

    /**
     * Writes the Challenge fields in the fixed order readChallenge expects. The nested Involved
     * and Question lists sit at the positions the reader pulls them from.
     */
    private void writeChallenge(Challenge challenge, Parcel parcel, int n) {
        parcel.writeString(challenge.friendTime);
        parcel.writeString(challenge.friendName);

        // A null list is written as -1 and a present one as its size. Each element then gets a 1
        // or -1 marker, so null entries survive the round trip.
        if (challenge.involvedList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(challenge.involvedList.size());
            for (Involved involved : challenge.involvedList) {
                if (involved == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeInvolved(involved, parcel, n);
                }
            }
        }

        parcel.writeString(challenge.idRoom);
        parcel.writeString(challenge.betValue);
        // true is written as 1 and false as 0.
        parcel.writeInt(challenge.waitingOpponent ? 1 : 0);
        parcel.writeSerializable(challenge.endDate);
        parcel.writeString(challenge.userScore);
        parcel.writeInt(challenge.friendCanceled ? 1 : 0);
        parcel.writeString(challenge.idCategory);
        parcel.writeString(challenge.prizeValue);
        parcel.writeInt(challenge.userFinished ? 1 : 0);
        parcel.writeLong(challenge.endDiffInterval);
        parcel.writeInt(challenge.friendWin ? 1 : 0);
        parcel.writeString(challenge.idLevel);
        parcel.writeString(challenge.friendImage);
        parcel.writeString(challenge.numQuestion);
        parcel.writeString(challenge.friendScore);

        if (challenge.questionList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(challenge.questionList.size());
            for (Question question : challenge.questionList) {
                if (question == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeQuestion(question, parcel, n);
                }
            }
        }
        parcel.writeSerializable(challenge.createDate);
        parcel.writeInt(challenge.userPaused ? 1 : 0);
        parcel.writeString(challenge.level);
        parcel.writeString(challenge.userTime);
        parcel.writeInt(challenge.userCanceled ? 1 : 0);
        parcel.writeInt(challenge.userWin ? 1 : 0);
        parcel.writeString(challenge.userId);
        parcel.writeString(challenge.userWinning);
        parcel.writeString(challenge.nameRoom);
        parcel.writeSerializable(challenge.serverDate);
        parcel.writeString(challenge.friendType);
        parcel.writeString(challenge.friendWinning);
        parcel.writeString(challenge.friendId);
        parcel.writeString(challenge.userType);
        parcel.writeInt(challenge.friendFinished ? 1 : 0);
        parcel.writeString(challenge.category);
        parcel.writeString(challenge.idRoomSuggested);
        parcel.writeString(challenge.status);
    }

    /**
     * Writes twenty values, in the order readInvolved consumes them.
     */
    private void writeInvolved(Involved involved, Parcel parcel, int n) {
        parcel.writeString(involved.image);
        parcel.writeString(involved.country);
        parcel.writeString(involved.neuros);
        parcel.writeString(involved.fullName);
        parcel.writeInt(involved.started ? 1 : 0);
        parcel.writeInt(involved.finished ? 1 : 0);
        parcel.writeString(involved.type);
        parcel.writeString(involved.idUser);
        parcel.writeString(involved.score);
        parcel.writeString(involved.wrongAnswers);
        parcel.writeInt(involved.winner ? 1 : 0);
        parcel.writeString(involved.bonusFriendship);
        parcel.writeString(involved.name);
        parcel.writeString(involved.qisGain);
        parcel.writeInt(involved.cancelled ? 1 : 0);
        parcel.writeString(involved.qis);
        parcel.writeString(involved.time);
        parcel.writeString(involved.state);
        parcel.writeString(involved.correctAnswers);
        parcel.writeString(involved.bonusPremium);
    }

    private void writeQuestion(Question question, Parcel parcel, int n) {
        parcel.writeString(question.idParentCategory);
        parcel.writeString(question.idRoom);
        parcel.writeString(question.questionDate);
        parcel.writeLong(question.unixTimestamp);
        parcel.writeInt(question.correct);
        parcel.writeString(question.sJsonUser);
        parcel.writeString(question.language);
        parcel.writeString(question.source);
        parcel.writeString(question.idCategory);
        // The answer list follows the same null-list and per-element marker layout as the outer
        // lists.
        if (question.answerList == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(question.answerList.size());
            for (Answer answer : question.answerList) {
                if (answer == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeAnswer(answer, parcel, n);
                }
            }
        }
        parcel.writeInt(question.answeredBySms ? 1 : 0);
        parcel.writeString(question.senderName);
        parcel.writeInt(question.hit ? 1 : 0);
        parcel.writeInt(question.isBonus ? 1 : 0);
        parcel.writeString(question.imageParentCategory);
        if (question.categoryProgress == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeCategoryProgress(question.categoryProgress, parcel, n);
        }
        parcel.writeString(question.idLevel);
        parcel.writeInt(question.numQuestion);
        parcel.writeString(question.qis);
        parcel.writeInt(question.bonificationByTime);
        parcel.writeString(question.id);
        parcel.writeInt(question.secondsBonification);
        parcel.writeString(question.image);
        parcel.writeInt(question.minScore);
        parcel.writeString(question.question);
        parcel.writeInt(question.answered ? 1 : 0);
        parcel.writeInt(question.finishedAllCategories ? 1 : 0);
        parcel.writeString(question.levelName);
        parcel.writeInt(question.currentQuestion);
        parcel.writeInt(question.maxScore);
        parcel.writeInt(question.sent ? 1 : 0);
        parcel.writeInt(question.answeredRight ? 1 : 0);
        parcel.writeInt(question.userAnswer);
        parcel.writeString(question.parentCategory);
        parcel.writeInt(question.time);
        parcel.writeString(question.category);
        parcel.writeInt(question.finishedCategory ? 1 : 0);
    }

    /**
     * Returns 0, declaring that the flattened data contains no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped Challenge: either the one given to the constructor, or the one rebuilt
     * from a Parcel, which is null when the marker was -1.
     */
    public Challenge getParcel() {
        return this.challenge$$0;
    }

    /**
     * Writes 1 or -1 first so the Parcel constructor knows whether a Challenge layout follows. The
     * flags value n is handed down unchanged to the nested writers.
     */
    public void writeToParcel(Parcel parcel, int n) {
        if (this.challenge$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeChallenge(this.challenge$$0, parcel, n);
        }
    }

    /**
     * The factory Android calls through CREATOR. createFromParcel delegates to the Parcel
     * constructor, which does all the reading.
     */
    public static final class Creator$$24 implements Parcelable.Creator<Challenge$$Parcelable> {
        @Override
        public Challenge$$Parcelable createFromParcel(Parcel parcel) {
            return new Challenge$$Parcelable(parcel);
        }

        @Override
        public Challenge$$Parcelable[] newArray(int size) {
            // Returns an array of the requested length with every slot null, as the
            // Parcelable.Creator contract expects.
            return new Challenge$$Parcelable[size];
        }
    }
}
