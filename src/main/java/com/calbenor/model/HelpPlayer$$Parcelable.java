package com.calbenor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.parceler.ParcelWrapper;

/**
 * Parcels hold no field names. writeHelpPlayer and readHelpPlayer must visit the same fields in
 * the same order, as must writeQuestion/readQuestion and the other pairs. A field added on one
 * side only shifts every later value.
 */
public class HelpPlayer$$Parcelable implements Parcelable, ParcelWrapper<HelpPlayer> {
    private HelpPlayer helpPlayer;

    // Creator
    public static final Creator$$30 CREATOR = new Creator$$30();

    public HelpPlayer$$Parcelable(HelpPlayer helpPlayer) {
        this.helpPlayer = helpPlayer;
    }

    public HelpPlayer$$Parcelable(Parcel parcel) {
        // Reads the presence marker that writeToParcel puts first: -1 for a null HelpPlayer,
        // anything else for present.
        helpPlayer = parcel.readInt() == -1? null: readHelpPlayer(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Every nullable value is preceded by an int marker, -1 for null and 1 for present. The
        // reader checks the marker before reading the value.
        if (helpPlayer == null) {
            parcel.writeInt(-1);
        }
        else {
            parcel.writeInt(1);
            writeHelpPlayer(helpPlayer, parcel, flags);
        }
    }

    /**
     * Field order here mirrors writeHelpPlayer exactly. It starts with helpLevel, then
     * answersHist, and ends with secondsStop.
     */
    private HelpPlayer readHelpPlayer(Parcel parcel) {
        HelpPlayer helpPlayer = new HelpPlayer();
        // Read: int helpLevel
        helpPlayer.helpLevel = parcel.readInt();
        // Read: LinkedHashMap<Integer, Float> answersHist
        int answersHistSize = parcel.readInt();
        // A size of -1 restores a null map, and 0 gives an empty one. The two are kept distinct.
        LinkedHashMap<Integer, Float> answersHist = answersHistSize < 0 ? null : new LinkedHashMap<Integer, Float>();
        if (answersHistSize >= 0) {
            for (int i = 0; i < answersHistSize; ++i) {
                // Each key and value carries its own marker. An entry {3=41.5} is written as 1, 3,
                // 1, 41.5 after the size.
                Integer key = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
                Float value = parcel.readInt() < 0 ? null : Float.valueOf(parcel.readFloat());

                answersHist.put(key, value);
            }
        }
        helpPlayer.answersHist = answersHist;
        // Read: Question question
        helpPlayer.question = parcel.readInt() == -1? null: readQuestion(parcel);
        // Read: String helpName
        helpPlayer.helpName = parcel.readString();
        // Read: int helpPrice
        helpPlayer.helpPrice = parcel.readInt();
        // Read: int helpEffect
        helpPlayer.helpEffect = parcel.readInt();
        // Read: int userNeuros
        helpPlayer.userNeuros = parcel.readInt();
        // Read: int idHelp
        helpPlayer.idHelp = parcel.readInt();
        // Read: List<Integer> answersEliminate
        int answersEliminateSize = parcel.readInt();
        List<Integer> answersEliminate = answersEliminateSize < 0 ? null : new ArrayList<Integer>();
        if (answersEliminateSize >= 0) {
            for (int i = 0; i < answersEliminateSize; ++i) {
                Integer in = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
                answersEliminate.add(in);
            }
        }
        helpPlayer.answersEliminate = answersEliminate;
        // Read: boolean helpUsed
        helpPlayer.helpUsed = parcel.readInt() == 1;
        // Read: boolean helpHasLevel
        helpPlayer.helpHasLevel = parcel.readInt() == 1;
        // Read: HelpType helpType
        String helpType = parcel.readString();
        // The enum travels by name(). Enum.valueOf throws IllegalArgumentException if the name is
        // not a HelpType constant.
        helpPlayer.helpType = helpType == null ? null : Enum.valueOf(HelpType.class, helpType);
        // Read: int secondsStop
        helpPlayer.secondsStop = parcel.readInt();

        return helpPlayer;
    }

    /**
     * Mirrors writeQuestion field by field. The stream has no per-field framing, so one mismatch
     * misreads the rest of the parcel.
     */
    private Question readQuestion(Parcel parcel) {
        Question question = new Question();
        // Read: String idParentCategory
        question.idParentCategory = parcel.readString();
        // Read: String idRoom
        question.idRoom = parcel.readString();
        // Read: String questionDate
        question.questionDate = parcel.readString();
        // Read: long unixTimestamp
        question.unixTimestamp = parcel.readLong();
        // Read: int correct
        question.correct = parcel.readInt();
        // Read: String sJsonUser
        question.sJsonUser = parcel.readString();
        // Read: String language
        question.language = parcel.readString();
        // Read: String source
        question.source = parcel.readString();
        // Read: String idCategory
        question.idCategory = parcel.readString();
        // Read: List<Answer> answerList
        int answerListSize = parcel.readInt();
        // A null answerList is written as size -1. Each Answer has its own presence marker, so
        // null elements survive the round trip.
        List<Answer> answerList = answerListSize < 0 ? null : new ArrayList<Answer>();
        if (answerListSize >= 0) {
            for (int i = 0; i < answerListSize; ++i) {
                Answer answer = parcel.readInt() == -1? null: readAnswer(parcel);
                answerList.add(answer);
            }
        }
        question.answerList = answerList;
        // Read: boolean answeredBySms
        question.answeredBySms = parcel.readInt() == 1;
        // Read: String senderName
        question.senderName = parcel.readString();
        // Read: boolean hit
        question.hit = parcel.readInt() == 1;
        // Read: boolean isBonus
        question.isBonus = parcel.readInt() == 1;
        // Read: String imageParentCategory
        question.imageParentCategory = parcel.readString();
        // Read: CategoryProgress categoryProgress
        question.categoryProgress = parcel.readInt() == -1? null: readCategoryProgress(parcel);
        // Read: String idLevel
        question.idLevel = parcel.readString();
        // Read: int numQuestion
        question.numQuestion = parcel.readInt();
        // Read: String qis
        question.qis = parcel.readString();
        // Read: int bonificationByTime
        question.bonificationByTime = parcel.readInt();
        // Read: String id
        question.id = parcel.readString();
        // Read: int secondsBonification
        question.secondsBonification = parcel.readInt();
        // Read: String image
        question.image = parcel.readString();
        // Read: int minScore
        question.minScore = parcel.readInt();
        // Read: String question
        question.question = parcel.readString();
        // Read: boolean answered
        question.answered = parcel.readInt() == 1;
        // Read: boolean finishedAllCategories
        question.finishedAllCategories = parcel.readInt() == 1;
        // Read: String levelName
        question.levelName = parcel.readString();
        // Read: int currentQuestion
        question.currentQuestion = parcel.readInt();
        // Read: int maxScore
        question.maxScore = parcel.readInt();
        // Read: boolean sent
        question.sent = parcel.readInt() == 1;
        // Read: boolean answeredRight
        question.answeredRight = parcel.readInt() == 1;
        // Read: int userAnswer
        question.userAnswer = parcel.readInt();
        // Read: String parentCategory
        question.parentCategory = parcel.readString();
        // Read: int time
        question.time = parcel.readInt();
        // Read: String category
        question.category = parcel.readString();
        // Read: boolean finishedCategory
        question.finishedCategory = parcel.readInt() == 1;

        return question;
    }

    private Answer readAnswer(Parcel parcel) {
        Answer answer = new Answer();
        // Read: String answer
        answer.answer = parcel.readString();
        // Read: int id
        answer.id = parcel.readInt();
        // Read: String sId
        answer.sId = parcel.readString();

        return answer;
    }

    private CategoryProgress readCategoryProgress(Parcel parcel) {
        CategoryProgress categoryProgress = new CategoryProgress();
        // Read: int current
        categoryProgress.current = parcel.readInt();
        // Read: int total
        categoryProgress.total = parcel.readInt();

        return categoryProgress;
    }

    /**
     * The writer for readHelpPlayer. Keep both methods in step when fields change.
     */
    private void writeHelpPlayer(HelpPlayer helpPlayer, Parcel parcel, int flags) {
        // Write: int helpLevel
        parcel.writeInt(helpPlayer.helpLevel);
        // Write: LinkedHashMap<Integer, Float> answersHist
        if (helpPlayer.answersHist == null) {
            parcel.writeInt(-1);
        }
        else {
            // The size is written before the entries, so the reader knows how many key/value pairs
            // follow. The LinkedHashMap iteration order is kept.
            parcel.writeInt(helpPlayer.answersHist.size());
            for (Map.Entry<Integer, Float> entry: helpPlayer.answersHist.entrySet()) {
                if (entry.getKey() == null) {
                    parcel.writeInt(-1);
                }
                else {
                    parcel.writeInt(1);
                    parcel.writeInt(entry.getKey().intValue());
                }
                if (entry.getValue() == null) {
                    parcel.writeInt(-1);
                }
                else {
                    parcel.writeInt(1);
                    parcel.writeFloat(entry.getValue().floatValue());
                }
            }
        }
        // Write: Question question
        if (helpPlayer.question == null) {
            parcel.writeInt(-1);
        }
        else {
            parcel.writeInt(1);
            writeQuestion(helpPlayer.question, parcel, flags);
        }
        // Write: String helpName
        parcel.writeString(helpPlayer.helpName);
        // Write: int helpPrice
        parcel.writeInt(helpPlayer.helpPrice);
        // Write: int helpEffect
        parcel.writeInt(helpPlayer.helpEffect);
        // Write: int userNeuros
        parcel.writeInt(helpPlayer.userNeuros);
        // Write: int idHelp
        parcel.writeInt(helpPlayer.idHelp);
        // Write: List<Integer> answersEliminate
        if (helpPlayer.answersEliminate == null) {
            parcel.writeInt(-1);
        }
        else {
            parcel.writeInt(helpPlayer.answersEliminate.size());
            // A list [2, null] is written as 2, 1, 2, -1: the size, then a marker and value for 2,
            // then a lone -1 for null.
            for (Integer i: helpPlayer.answersEliminate) {
                if (i == null) {
                    parcel.writeInt(-1);
                }
                else {
                    parcel.writeInt(1);
                    parcel.writeInt(i);
                }
            }
        }
        // Write: boolean helpUsed
        parcel.writeInt(helpPlayer.helpUsed ? 1 : 0);
        // Write: boolean helpHasLevel
        parcel.writeInt(helpPlayer.helpHasLevel ? 1: 0);
        // Write: HelpType helpType
        parcel.writeString(helpPlayer.helpType == null ? null : helpPlayer.helpType.name());
        // Write: int secondsStop
        parcel.writeInt(helpPlayer.secondsStop);
    }

    /**
     * Field order must match readQuestion exactly.
     */
    private void writeQuestion(Question question, Parcel parcel, int flags) {
        // Write: String idParentCategory
        parcel.writeString(question.idParentCategory);
        // Write: String idRoom
        parcel.writeString(question.idRoom);
        // Write: String questionDate
        parcel.writeString(question.questionDate);
        // Write: long unixTimestamp
        parcel.writeLong(question.unixTimestamp);
        // Write: int correct
        parcel.writeInt(question.correct);
        // Write: String sJsonUser
        parcel.writeString(question.sJsonUser);
        // Write: String language
        parcel.writeString(question.language);
        // Write: String source
        parcel.writeString(question.source);
        // Write: String idCategory
        parcel.writeString(question.idCategory);
        // Write: List<Answer> answerList
        if (question.answerList == null) {
            parcel.writeInt(-1);
        }
        else {
            parcel.writeInt(question.answerList.size());
            for (Answer answer: question.answerList) {
                if (answer == null) {
                    parcel.writeInt(-1);
                }
                else {
                    parcel.writeInt(1);
                    writeAnswer(answer, parcel, flags);
                }
            }
        }
        // Write: boolean answeredBySms
        parcel.writeInt(question.answeredBySms ? 1 : 0);
        // Write: String senderName
        parcel.writeString(question.senderName);
        // Write: boolean hit
        parcel.writeInt(question.hit ? 1 : 0);
        // Write: boolean isBonus
        parcel.writeInt(question.isBonus ? 1 : 0);
        // Write: String imageParentCategory
        parcel.writeString(question.imageParentCategory);
        // Write: CategoryProgress categoryProgress
        if (question.categoryProgress == null) {
            parcel.writeInt(-1);
        }
        else {
            parcel.writeInt(1);
            writeCategoryProgress(question.categoryProgress, parcel, flags);
        }
        // Write: String idLevel
        parcel.writeString(question.idLevel);
        // Write: int numQuestion
        parcel.writeInt(question.numQuestion);
        // Write: String qis
        parcel.writeString(question.qis);
        // Write: int bonificationByTime
        parcel.writeInt(question.bonificationByTime);
        // Write: String id
        parcel.writeString(question.id);
        // Write: int secondsBonification
        parcel.writeInt(question.secondsBonification);
        // Write: String image
        parcel.writeString(question.image);
        // Write: int minScore
        parcel.writeInt(question.minScore);
        // Write: String question
        parcel.writeString(question.question);
        // Write: boolean answered
        parcel.writeInt(question.answered ? 1 : 0);
        // Write: boolean finishedAllCategories
        parcel.writeInt(question.finishedAllCategories ? 1: 0);
        // Write: String levelName
        parcel.writeString(question.levelName);
        // Write: int currentQuestion
        parcel.writeInt(question.currentQuestion);
        // Write: int maxScore
        parcel.writeInt(question.maxScore);
        // Write: boolean sent
        parcel.writeInt(question.sent ? 1 : 0);
        // Write: boolean answeredRight
        parcel.writeInt(question.answeredRight ? 1 : 0);
        // Write: int userAnswer
        parcel.writeInt(question.userAnswer);
        // Write: String parentCategory
        parcel.writeString(question.parentCategory);
        // Write: int time
        parcel.writeInt(question.time);
        // Write: String category
        parcel.writeString(question.category);
        // Write: boolean finishedCategory
        parcel.writeInt(question.finishedCategory ? 1 : 0);
    }

    private void writeAnswer(Answer answer, Parcel parcel, int flags) {
        // Write: String answer
        parcel.writeString(answer.answer);
        // Write: int id
        parcel.writeInt(answer.id);
        // Write: String sId
        parcel.writeString(answer.sId);
    }

    private void writeCategoryProgress(CategoryProgress categoryProgress, Parcel parcel, int flags) {
        // Write: int current
        parcel.writeInt(categoryProgress.current);
        // Write: int total
        parcel.writeInt(categoryProgress.total);
    }

    /**
     * No file descriptors are written, so 0 is the correct flags value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * May return null when the wrapper was built with, or read back, a null HelpPlayer.
     */
    @Override
    public HelpPlayer getParcel() {
        return helpPlayer;
    }

    /**
     * Android looks up the public static CREATOR field by name to rebuild the wrapper from a
     * Parcel.
     */
    public static final class Creator$$30 implements Parcelable.Creator<HelpPlayer$$Parcelable> {
        @Override
        public HelpPlayer$$Parcelable createFromParcel(Parcel parcel) {
            return new HelpPlayer$$Parcelable(parcel);
        }

        /**
         * The array slots start as null and are filled by the caller.
         */
        @Override
        public HelpPlayer$$Parcelable[] newArray(int size) {
            return new HelpPlayer$$Parcelable[size];
        }
    }
}
