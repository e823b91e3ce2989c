/*
 * Wraps a QuestionDayFragment.QuestionDayEvent so it can travel through an Android Parcel. It
 * flattens the event, its Question, that question's Answer list and its CategoryProgress into one
 * stream of ints, longs and strings. writeToParcel walks this object graph through the write
 * helpers. The Parcel constructor, reached through CREATOR, walks it back in exactly the same
 * field order through the read helpers. Each nullable reference is preceded by an int marker so
 * the reader knows whether a body follows. Question, Answer and CategoryProgress fields are
 * reached only through their PackageHelper getter and setter pairs.
 */
package com.calbenor.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbenor.model.Answer;
import com.calbenor.model.Answer$$PackageHelper;
import com.calbenor.model.CategoryProgress;
import com.calbenor.model.CategoryProgress$$PackageHelper;
import com.calbenor.model.Question;
import com.calbenor.model.Question$$PackageHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.ParcelWrapper;

/**
 * Holds one event and exposes it through the ParcelWrapper getParcel method once it has been
 * written or read.
 */
public class QuestionDayFragment$QuestionDayEvent$$Parcelable
    implements Parcelable, ParcelWrapper<QuestionDayFragment.QuestionDayEvent>
{

    /**
     * Android looks up this static CREATOR field by name when it rebuilds the object from a
     * Parcel, so it must stay public, static and final.
     */
    public static final Creator$$69 CREATOR = new Creator$$69();

    public static final class Creator$$69
        implements Parcelable.Creator<QuestionDayFragment$QuestionDayEvent$$Parcelable>
    {

        /**
         * Delegates to the Parcel constructor, which consumes the stream in the order
         * writeToParcel produced it.
         */
        public QuestionDayFragment$QuestionDayEvent$$Parcelable createFromParcel(Parcel in)
        {
            return new QuestionDayFragment$QuestionDayEvent$$Parcelable(in);
        }

        /**
         * Only allocates the array; every slot starts as null.
         */
        public QuestionDayFragment$QuestionDayEvent$$Parcelable[] newArray(int size)
        {
            return new QuestionDayFragment$QuestionDayEvent$$Parcelable[size];
        }

    }

    /**
     * The wrapped event; it may be null, which is written as a single -1 with no body after it.
     */
    private QuestionDayFragment.QuestionDayEvent questionDayEvent$$0;


    /**
     * Stores the reference as given, so the event's state at the time writeToParcel runs is what
     * gets written.
     */
    public QuestionDayFragment$QuestionDayEvent$$Parcelable (QuestionDayFragment.QuestionDayEvent questionDayEvent)
    {
        questionDayEvent$$0 = questionDayEvent;
    }




    /**
     * Writes a leading marker, -1 for null and 1 for present, before the body; the Parcel
     * constructor reads this marker first, so the two must stay paired.
     */
    public void writeToParcel(Parcel parcel, int flags)
    {
        if (questionDayEvent$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeQuestionDayFragment_QuestionDayEvent(questionDayEvent$$0, parcel, flags);
        }
    }

    /**
     * Field order here is the wire format: readQuestionDayFragment_QuestionDayEvent reads
     * rightAnswer, question, qisResult, wsMessages, idMethod, jsonUser and idListener in this same
     * sequence, so changing one side alone shifts every later read.
     */
    private void writeQuestionDayFragment_QuestionDayEvent(QuestionDayFragment.QuestionDayEvent questionDayEvent, Parcel parcel, int flags)
    {
        parcel.writeString(questionDayEvent.rightAnswer);
        if (questionDayEvent.question == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeQuestion(questionDayEvent.question, parcel, flags);
        }
        // The Integer is unboxed only after the null check; a null qisResult writes just -1, while
        // a value of 7 writes 1 and then 7.
        if (questionDayEvent.qisResult == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            parcel.writeInt(questionDayEvent.qisResult.intValue());
        }
        parcel.writeString(questionDayEvent.wsMessages);
        parcel.writeInt(questionDayEvent.idMethod);
        parcel.writeString(questionDayEvent.jsonUser);
        parcel.writeInt(questionDayEvent.idListener);
    }

    /**
     * Serializes each Question field through the Question$$PackageHelper getters; readQuestion
     * sets them back through the matching setters in this same order.
     */
    private void writeQuestion(Question question, Parcel parcel, int flags)
    {
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$idParentCategory(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$idRoom(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$questionDate(question));
        parcel.writeLong(Question$$PackageHelper.accessQuestion$FG$unixTimestamp(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$correct(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$sJsonUser(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$language(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$source(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$idCategory(question));
        // The answer list is written as its size followed by one marker and body per element, or
        // as a lone -1 when the list itself is null; two answers with the second one null give 2,
        // 1, the first answer's three fields, then -1.
        if (Question$$PackageHelper.accessQuestion$FG$answerList(question) == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$answerList(question).size());
            for (Iterator iterator = Question$$PackageHelper.accessQuestion$FG$answerList(question).iterator(); iterator.hasNext();)
            {
                Answer answer = (Answer)iterator.next();
                // Null elements are written as -1 so the reader can restore them at the same
                // index.
                if (answer == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writeAnswer(answer, parcel, flags);
                }
            }

        }
        // Booleans travel as ints, 1 for true and 0 for false; the reader treats only 1 as true.
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$answeredBySms(question) ? 1 : 0);
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$senderName(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$hit(question) ? 1 : 0);
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$isBonus(question) ? 1 : 0);
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$imageParentCategory(question));
        // categoryProgress uses the same -1/1 marker scheme as the event's question.
        if (Question$$PackageHelper.accessQuestion$FG$categoryProgress(question) == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeCategoryProgress(Question$$PackageHelper.accessQuestion$FG$categoryProgress(question), parcel, flags);
        }
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$idLevel(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$numQuestion(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$qis(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$bonificationByTime(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$id(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$secondsBonification(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$image(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$minScore(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$question(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$answered(question) ? 1 : 0);
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$finishedAllCategories(question) ? 1 : 0);
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$levelName(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$currentQuestion(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$maxScore(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$sent(question) ? 1 : 0);
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$answeredRight(question) ? 1 : 0);
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$userAnswer(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$parentCategory(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$time(question));
        parcel.writeString(Question$$PackageHelper.accessQuestion$FG$category(question));
        parcel.writeInt(Question$$PackageHelper.accessQuestion$FG$finishedCategory(question) ? 1 : 0);
    }

    /**
     * Writes the answer text, the int id and sId in the order readAnswer expects them.
     */
    private void writeAnswer(Answer answer, Parcel parcel, int flags)
    {
        parcel.writeString(Answer$$PackageHelper.accessAnswer$FG$answer(answer));
        parcel.writeInt(Answer$$PackageHelper.accessAnswer$FG$id(answer));
        parcel.writeString(Answer$$PackageHelper.accessAnswer$FG$sId(answer));
    }

    /**
     * Writes two ints, current then total; readCategoryProgress reads them back in that order.
     */
    private void writeCategoryProgress(CategoryProgress categoryProgress, Parcel parcel, int flags)
    {
        parcel.writeInt(CategoryProgress$$PackageHelper.accessCategoryProgress$FG$current(categoryProgress));
        parcel.writeInt(CategoryProgress$$PackageHelper.accessCategoryProgress$FG$total(categoryProgress));
    }

    /**
     * Returning 0 declares that the flattened data holds no special objects such as file
     * descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the wrapped event, or null if null was wrapped or the marker read was -1.
     */
    public QuestionDayFragment.QuestionDayEvent getParcel()
    {
        return questionDayEvent$$0;
    }

    /**
     * Only a marker of exactly -1 means null; any other value leads to reading a full event body.
     */
    public QuestionDayFragment$QuestionDayEvent$$Parcelable(Parcel parcel)
    {
        if (parcel.readInt() == -1)
        {
            questionDayEvent$$0 = null;
        } else
        {
            questionDayEvent$$0 = readQuestionDayFragment_QuestionDayEvent(parcel);
        }
    }

    /**
     * Builds a fresh event and fills its fields straight from the stream; each read must match the
     * type and position used in writeQuestionDayFragment_QuestionDayEvent, or every later value is
     * misread.
     */
    private QuestionDayFragment.QuestionDayEvent readQuestionDayFragment_QuestionDayEvent(Parcel parcel)
    {

        QuestionDayFragment.QuestionDayEvent questionDayEvent = new QuestionDayFragment.QuestionDayEvent();
        questionDayEvent.rightAnswer = parcel.readString();
        int marker = parcel.readInt();
        if (marker == -1)
        {
            questionDayEvent.question = null;
        } else
        {
            questionDayEvent.question = readQuestion(parcel);
        }
        marker = parcel.readInt();
        // Unlike the other markers, any negative value counts as null here; a non-negative marker
        // is followed by the int that is boxed into qisResult.
        if (marker < 0)
        {
            questionDayEvent.qisResult = null;
        } else
        {
            questionDayEvent.qisResult = Integer.valueOf(parcel.readInt());
        }
        questionDayEvent.wsMessages = parcel.readString();
        questionDayEvent.idMethod = parcel.readInt();
        questionDayEvent.jsonUser = parcel.readString();
        questionDayEvent.idListener = parcel.readInt();
        return questionDayEvent;
    }

    /**
     * Creates an empty Question and applies each value through the PackageHelper setters,
     * mirroring writeQuestion field by field.
     */
    private Question readQuestion(Parcel parcel)
    {
        Question question = new Question();
        Question$$PackageHelper.accessQuestion$FS$idParentCategory(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$idRoom(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$questionDate(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$unixTimestamp(question, parcel.readLong());
        Question$$PackageHelper.accessQuestion$FS$correct(question, parcel.readInt());
        Question$$PackageHelper.accessQuestion$FS$sJsonUser(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$language(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$source(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$idCategory(question, parcel.readString());
        // A negative count restores a null list; zero gives an empty list, and a positive count
        // reads that many marker and body entries.
        int answerCount = parcel.readInt();
        if (answerCount < 0)
        {
            Question$$PackageHelper.accessQuestion$FS$answerList(question, null);
        } else
        {
            ArrayList<Answer> answerList = new ArrayList<Answer>();
            for (int index = 0; index < answerCount; index++)
            {
                // A marker of -1 restores a null element at this position, so indexes stay aligned
                // with the written list.
                int answerMarker = parcel.readInt();
                if (answerMarker == -1)
                {
                    answerList.add(null);
                } else
                {
                    answerList.add(readAnswer(parcel));
                }
            }

            Question$$PackageHelper.accessQuestion$FS$answerList(question, answerList);
        }
        // The flag variable is reused for each boolean below; any int other than 1 gives false.
        boolean flag;
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Question$$PackageHelper.accessQuestion$FS$answeredBySms(question, flag);
        Question$$PackageHelper.accessQuestion$FS$senderName(question, parcel.readString());
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Question$$PackageHelper.accessQuestion$FS$hit(question, flag);
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Question$$PackageHelper.accessQuestion$FS$isBonus(question, flag);
        Question$$PackageHelper.accessQuestion$FS$imageParentCategory(question, parcel.readString());
        // A marker of -1 restores a null categoryProgress; any other value means two ints follow.
        if (parcel.readInt() == -1)
        {
            Question$$PackageHelper.accessQuestion$FS$categoryProgress(question, null);
        } else
        {
            Question$$PackageHelper.accessQuestion$FS$categoryProgress(question, readCategoryProgress(parcel));
        }
        Question$$PackageHelper.accessQuestion$FS$idLevel(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$numQuestion(question, parcel.readInt());
        Question$$PackageHelper.accessQuestion$FS$qis(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$bonificationByTime(question, parcel.readInt());
        Question$$PackageHelper.accessQuestion$FS$id(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$secondsBonification(question, parcel.readInt());
        Question$$PackageHelper.accessQuestion$FS$image(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$minScore(question, parcel.readInt());
        Question$$PackageHelper.accessQuestion$FS$question(question, parcel.readString());
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Question$$PackageHelper.accessQuestion$FS$answered(question, flag);
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Question$$PackageHelper.accessQuestion$FS$finishedAllCategories(question, flag);
        Question$$PackageHelper.accessQuestion$FS$levelName(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$currentQuestion(question, parcel.readInt());
        Question$$PackageHelper.accessQuestion$FS$maxScore(question, parcel.readInt());
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Question$$PackageHelper.accessQuestion$FS$sent(question, flag);
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Question$$PackageHelper.accessQuestion$FS$answeredRight(question, flag);
        Question$$PackageHelper.accessQuestion$FS$userAnswer(question, parcel.readInt());
        Question$$PackageHelper.accessQuestion$FS$parentCategory(question, parcel.readString());
        Question$$PackageHelper.accessQuestion$FS$time(question, parcel.readInt());
        Question$$PackageHelper.accessQuestion$FS$category(question, parcel.readString());
        if (parcel.readInt() == 1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        Question$$PackageHelper.accessQuestion$FS$finishedCategory(question, flag);
        return question;
    }

    /**
     * Reads answer, id and sId into a new Answer in the order writeAnswer wrote them.
     */
    private Answer readAnswer(Parcel parcel)
    {
        Answer answer = new Answer();
        Answer$$PackageHelper.accessAnswer$FS$answer(answer, parcel.readString());
        Answer$$PackageHelper.accessAnswer$FS$id(answer, parcel.readInt());
        Answer$$PackageHelper.accessAnswer$FS$sId(answer, parcel.readString());
        return answer;
    }

    /**
     * Reads current and then total into a new CategoryProgress.
     */
    private CategoryProgress readCategoryProgress(Parcel parcel)
    {
        CategoryProgress categoryProgress = new CategoryProgress();
        CategoryProgress$$PackageHelper.accessCategoryProgress$FS$current(categoryProgress, parcel.readInt());
        CategoryProgress$$PackageHelper.accessCategoryProgress$FS$total(categoryProgress, parcel.readInt());
        return categoryProgress;
    }
}
