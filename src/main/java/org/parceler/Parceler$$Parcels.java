/*
 * Supplies a fixed table that maps each listed model, event or ui class to a small factory that
 * wraps an instance of that class in its matching Parcelable wrapper. The constructor creates one
 * stateless factory per class and stores it in a single HashMap keyed by the exact Class object.
 * get then returns that same map each time without rebuilding it. Each factory's buildParcelable
 * only calls its wrapper's one-argument constructor with the object it receives, so all per-field
 * work happens in the wrapper classes. Because keys are exact classes, a lookup succeeds only for
 * the 72 listed types, not for their subclasses.
 */
package org.parceler;

import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.Purchase$$Parcelable;
import com.calbenor.activity.QuestionDayFragment;
import com.calbenor.activity.QuestionDayFragment$QuestionDayEvent$$Parcelable;
import com.calbenor.activity.controller.ActionCode;
import com.calbenor.activity.controller.ActionCode$$Parcelable;
import com.calbenor.activity.controller.Code;
import com.calbenor.activity.controller.Code$$Parcelable;
import com.calbenor.custom.CalendarView;
import com.calbenor.custom.CalendarView$Day$$Parcelable;
import com.calbenor.model.Answer;
import com.calbenor.model.Answer$$Parcelable;
import com.calbenor.model.Bountie;
import com.calbenor.model.Bountie$$Parcelable;
import com.calbenor.model.CategoriesInfo;
import com.calbenor.model.CategoriesInfo$$Parcelable;
import com.calbenor.model.CategoriesInfo$CategoriesInfoItem$$Parcelable;
import com.calbenor.model.CategoryProgress;
import com.calbenor.model.CategoryProgress$$Parcelable;
import com.calbenor.model.Challenge;
import com.calbenor.model.Challenge$$Parcelable;
import com.calbenor.model.Chat;
import com.calbenor.model.Chat$$Parcelable;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.ChatMessage$$Parcelable;
import com.calbenor.model.City;
import com.calbenor.model.City$$Parcelable;
import com.calbenor.model.Feed;
import com.calbenor.model.Feed$$Parcelable;
import com.calbenor.model.Friend;
import com.calbenor.model.Friend$$Parcelable;
import com.calbenor.model.HelpPlayer;
import com.calbenor.model.HelpPlayer$$Parcelable;
import com.calbenor.model.Involved;
import com.calbenor.model.Involved$$Parcelable;
import com.calbenor.model.Message;
import com.calbenor.model.Message$$Parcelable;
import com.calbenor.model.Notification;
import com.calbenor.model.Notification$$Parcelable;
import com.calbenor.model.NotificationCount;
import com.calbenor.model.NotificationCount$$Parcelable;
import com.calbenor.model.NotificationGeneric;
import com.calbenor.model.NotificationGeneric$$Parcelable;
import com.calbenor.model.Plans;
import com.calbenor.model.Plans$$Parcelable;
import com.calbenor.model.Plans$CategoryPlan$$Parcelable;
import com.calbenor.model.Plans$DailyPlan$$Parcelable;
import com.calbenor.model.Plans$HelpEliminatePlan$$Parcelable;
import com.calbenor.model.Plans$HelpRightPlan$$Parcelable;
import com.calbenor.model.Plans$MembershipPlan$$Parcelable;
import com.calbenor.model.Plans$MembershipPlanGoogle$$Parcelable;
import com.calbenor.model.Plans$NeuroPlan$$Parcelable;
import com.calbenor.model.Plans$SkipPlan$$Parcelable;
import com.calbenor.model.Plans$SmsPlan$$Parcelable;
import com.calbenor.model.Player;
import com.calbenor.model.Player$$Parcelable;
import com.calbenor.model.Prize;
import com.calbenor.model.Prize$$Parcelable;
import com.calbenor.model.PurchaseConfirm;
import com.calbenor.model.PurchaseConfirm$$Parcelable;
import com.calbenor.model.PurchaseOpen;
import com.calbenor.model.PurchaseOpen$$Parcelable;
import com.calbenor.model.PushNotification;
import com.calbenor.model.PushNotification$$Parcelable;
import com.calbenor.model.Question;
import com.calbenor.model.Question$$Parcelable;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.QuestionCategory$$Parcelable;
import com.calbenor.model.RequestPending;
import com.calbenor.model.RequestPending$$Parcelable;
import com.calbenor.model.SpecialCategory;
import com.calbenor.model.SpecialCategory$$Parcelable;
import com.calbenor.model.User;
import com.calbenor.model.User$$Parcelable;
import com.calbenor.model.UserRanking;
import com.calbenor.model.UserRanking$$Parcelable;
import com.calbenor.model.UserStatus;
import com.calbenor.model.UserStatus$$Parcelable;
import com.calbenor.model.WSCategories;
import com.calbenor.model.WSCategories$$Parcelable;
import com.calbenor.model.WSCategories$CategoriesData$$Parcelable;
import com.calbenor.model.WSChatMessage;
import com.calbenor.model.WSChatMessage$$Parcelable;
import com.calbenor.model.WSCities;
import com.calbenor.model.WSCities$$Parcelable;
import com.calbenor.model.WSCities$DataCities$$Parcelable;
import com.calbenor.model.WSConversations;
import com.calbenor.model.WSConversations$$Parcelable;
import com.calbenor.model.WSConversations$ConversationsData$$Parcelable;
import com.calbenor.model.WSCountUnreadMessage;
import com.calbenor.model.WSCountUnreadMessage$$Parcelable;
import com.calbenor.model.WSCountUnreadMessage$Data$$Parcelable;
import com.calbenor.model.WSDailyList;
import com.calbenor.model.WSDailyList$$Parcelable;
import com.calbenor.model.WSFriends;
import com.calbenor.model.WSFriends$$Parcelable;
import com.calbenor.model.WSFriends$FriendsData$$Parcelable;
import com.calbenor.model.WSMessage;
import com.calbenor.model.WSMessage$$Parcelable;
import com.calbenor.model.WSMessage$MessageData$$Parcelable;
import com.calbenor.model.WSNotificationCount;
import com.calbenor.model.WSNotificationCount$$Parcelable;
import com.calbenor.model.WSNotificationCount$NotificationData$$Parcelable;
import com.calbenor.model.WSRanking;
import com.calbenor.model.WSRanking$$Parcelable;
import com.calbenor.model.WSRanking$DataRanking$$Parcelable;
import com.calbenor.model.WSSpecialCategories;
import com.calbenor.model.WSSpecialCategories$$Parcelable;
import com.calbenor.model.WSSpecialCategories$CategoriesData$$Parcelable;
import com.calbenor.model.WSUserStatusMessage;
import com.calbenor.model.WSUserStatusMessage$$Parcelable;
import com.calbenor.model.WsError;
import com.calbenor.model.WsError$$Parcelable;
import com.calbenor.model.ui.CardChallenge;
import com.calbenor.model.ui.CardChallenge$$Parcelable;
import com.calbenor.model.ui.ProfileGeneralAverage;
import com.calbenor.model.ui.ProfileGeneralAverage$$Parcelable;
import com.calbenor.model.ui.ProfileLevel;
import com.calbenor.model.ui.ProfileLevel$$Parcelable;
import com.calbenor.model.ui.ProfilePersonalStats;
import com.calbenor.model.ui.ProfilePersonalStats$$Parcelable;
import com.calbenor.model.ui.Ranking;
import com.calbenor.model.ui.Ranking$$Parcelable;
import com.calbenor.webserviceconnect.events.NotificationCountEvent;
import com.calbenor.webserviceconnect.events.NotificationCountEvent$$Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements Repository parameterised by Parcels.ParcelableFactory, so the table it returns pairs
 * each class with the factory that wraps it. All work happens once in the constructor; get only
 * hands back the result. One instance holds 72 entries, one per nested factory class below, with
 * no duplicate keys.
 */
public class Parceler$$Parcels implements Repository<Parcels.ParcelableFactory> {

  /**
   * Raw Class keys and raw factory values let entries of different types share one map, but the
   * compiler then cannot check that a key matches its factory's type parameter; every put below
   * keeps that match by hand. Being final, the reference never changes, though the map's contents
   * stay mutable.
   */
  private final Map<Class, Parcels.ParcelableFactory> map$$0 = new HashMap<Class, Parcels.ParcelableFactory>();

  /**
   * Fills the table eagerly, so each repository instance allocates all 72 factories up front
   * whether or not any is later used. Put order has no effect: HashMap keeps no insertion order,
   * and no key repeats here. A repeated key would silently replace the earlier factory.
   */
  public Parceler$$Parcels() {

    // Keyed by the nested type WSCountUnreadMessage.Data; a lookup with the outer
    // WSCountUnreadMessage.class reaches the separate entry for that class further down, since
    // keys are compared as exact classes.
    map$$0.put(WSCountUnreadMessage.Data.class, new Data$$Parcelable$$0());
    map$$0.put(Chat.class, new Chat$$Parcelable$$0());
    map$$0.put(Plans.CategoryPlan.class, new CategoryPlan$$Parcelable$$0());
    // WSSpecialCategories.CategoriesData goes to the $$0 factory, while
    // WSCategories.CategoriesData later goes to $$1. The suffixes only tell apart two factory
    // classes whose nested model types share the simple name CategoriesData.
    map$$0.put(WSSpecialCategories.CategoriesData.class, new CategoriesData$$Parcelable$$0());
    map$$0.put(Plans.MembershipPlan.class, new MembershipPlan$$Parcelable$$0());
    map$$0.put(ProfileGeneralAverage.class, new ProfileGeneralAverage$$Parcelable$$0());
    // The key is an event type nested in QuestionDayFragment; its wrapper name,
    // QuestionDayFragment$QuestionDayEvent$$Parcelable, spells that nesting with a dollar sign.
    map$$0.put(QuestionDayFragment.QuestionDayEvent.class, new QuestionDayEvent$$Parcelable$$0());
    map$$0.put(UserStatus.class, new UserStatus$$Parcelable$$0());
    map$$0.put(CategoriesInfo.class, new CategoriesInfo$$Parcelable$$0());
    map$$0.put(PushNotification.class, new PushNotification$$Parcelable$$0());
    map$$0.put(CategoryProgress.class, new CategoryProgress$$Parcelable$$0());
    map$$0.put(WSChatMessage.class, new WSChatMessage$$Parcelable$$0());
    map$$0.put(PurchaseOpen.class, new PurchaseOpen$$Parcelable$$0());
    map$$0.put(NotificationGeneric.class, new NotificationGeneric$$Parcelable$$0());
    map$$0.put(City.class, new City$$Parcelable$$0());
    map$$0.put(Involved.class, new Involved$$Parcelable$$0());
    map$$0.put(WSConversations.class, new WSConversations$$Parcelable$$0());
    map$$0.put(Question.class, new Question$$Parcelable$$0());
    map$$0.put(WSSpecialCategories.class, new WSSpecialCategories$$Parcelable$$0());
    map$$0.put(PurchaseConfirm.class, new PurchaseConfirm$$Parcelable$$0());
    map$$0.put(UserRanking.class, new UserRanking$$Parcelable$$0());
    map$$0.put(Plans.NeuroPlan.class, new NeuroPlan$$Parcelable$$0());
    map$$0.put(NotificationCount.class, new NotificationCount$$Parcelable$$0());
    map$$0.put(Plans.HelpRightPlan.class, new HelpRightPlan$$Parcelable$$0());
    map$$0.put(WSMessage.class, new WSMessage$$Parcelable$$0());
    map$$0.put(WsError.class, new WsError$$Parcelable$$0());
    map$$0.put(WSCountUnreadMessage.class, new WSCountUnreadMessage$$Parcelable$$0());
    map$$0.put(WSFriends.class, new WSFriends$$Parcelable$$0());
    map$$0.put(Ranking.class, new Ranking$$Parcelable$$0());
    map$$0.put(Challenge.class, new Challenge$$Parcelable$$0());
    map$$0.put(WSCities.class, new WSCities$$Parcelable$$0());
    map$$0.put(Message.class, new Message$$Parcelable$$0());
    map$$0.put(SpecialCategory.class, new SpecialCategory$$Parcelable$$0());
    map$$0.put(WSCities.DataCities.class, new DataCities$$Parcelable$$0());
    map$$0.put(Feed.class, new Feed$$Parcelable$$0());
    map$$0.put(HelpPlayer.class, new HelpPlayer$$Parcelable$$0());
    map$$0.put(WSConversations.ConversationsData.class, new ConversationsData$$Parcelable$$0());
    map$$0.put(WSRanking.class, new WSRanking$$Parcelable$$0());
    map$$0.put(ChatMessage.class, new ChatMessage$$Parcelable$$0());
    map$$0.put(User.class, new User$$Parcelable$$0());
    map$$0.put(ActionCode.class, new ActionCode$$Parcelable$$0());
    map$$0.put(RequestPending.class, new RequestPending$$Parcelable$$0());
    map$$0.put(WSNotificationCount.NotificationData.class, new NotificationData$$Parcelable$$0());
    map$$0.put(Plans.SmsPlan.class, new SmsPlan$$Parcelable$$0());
    // CalendarView.Day is a type nested in a custom view class, registered exactly like the model
    // classes; only the Class object matters for the lookup.
    map$$0.put(CalendarView.Day.class, new Day$$Parcelable$$0());
    map$$0.put(Plans.HelpEliminatePlan.class, new HelpEliminatePlan$$Parcelable$$0());
    map$$0.put(WSCategories.class, new WSCategories$$Parcelable$$0());
    map$$0.put(CardChallenge.class, new CardChallenge$$Parcelable$$0());
    map$$0.put(Plans.DailyPlan.class, new DailyPlan$$Parcelable$$0());
    map$$0.put(WSNotificationCount.class, new WSNotificationCount$$Parcelable$$0());
    map$$0.put(WSMessage.MessageData.class, new MessageData$$Parcelable$$0());
    map$$0.put(ProfilePersonalStats.class, new ProfilePersonalStats$$Parcelable$$0());
    map$$0.put(Code.class, new Code$$Parcelable$$0());
    map$$0.put(WSDailyList.class, new WSDailyList$$Parcelable$$0());
    map$$0.put(Player.class, new Player$$Parcelable$$0());
    map$$0.put(Friend.class, new Friend$$Parcelable$$0());
    map$$0.put(NotificationCountEvent.class, new NotificationCountEvent$$Parcelable$$0());
    map$$0.put(Notification.class, new Notification$$Parcelable$$0());
    map$$0.put(CategoriesInfo.CategoriesInfoItem.class, new CategoriesInfoItem$$Parcelable$$0());
    map$$0.put(QuestionCategory.class, new QuestionCategory$$Parcelable$$0());
    map$$0.put(WSRanking.DataRanking.class, new DataRanking$$Parcelable$$0());
    // Plans and each of its nested plan types are separate keys, so wrapping a Plans.SkipPlan, for
    // example, goes through its own factory and never through the Plans one.
    map$$0.put(Plans.class, new Plans$$Parcelable$$0());
    map$$0.put(Plans.SkipPlan.class, new SkipPlan$$Parcelable$$0());
    map$$0.put(Plans.MembershipPlanGoogle.class, new MembershipPlanGoogle$$Parcelable$$0());
    // Second CategoriesData entry, for the WSCategories variant; its key differs from the
    // WSSpecialCategories one, so neither put overwrites the other.
    map$$0.put(WSCategories.CategoriesData.class, new CategoriesData$$Parcelable$$1());
    map$$0.put(Bountie.class, new Bountie$$Parcelable$$0());
    map$$0.put(ProfileLevel.class, new ProfileLevel$$Parcelable$$0());
    // Purchase comes from the billing util package rather than the app's model package, yet is
    // registered the same way with its own wrapper.
    map$$0.put(Purchase.class, new Purchase$$Parcelable$$0());
    map$$0.put(Answer.class, new Answer$$Parcelable$$0());
    map$$0.put(Prize.class, new Prize$$Parcelable$$0());
    map$$0.put(WSFriends.FriendsData.class, new FriendsData$$Parcelable$$0());
    map$$0.put(WSUserStatusMessage.class, new WSUserStatusMessage$$Parcelable$$0());
  }

  /**
   * Returns the live field, not a copy, so any put or remove a caller makes on the result changes
   * this repository's table for every later get.
   */
  @Override public Map<Class, Parcels.ParcelableFactory> get() {
    return map$$0;
  }

  /**
   * Stateless factory: holding no fields, one instance serves every call. Being static, it keeps
   * no reference to the repository that created it.
   */
  private static final class WSUserStatusMessage$$Parcelable$$0 implements Parcels.ParcelableFactory<WSUserStatusMessage> {
    /**
     * Overrides the interface method with the concrete wrapper type as its return, which a
     * covariant override allows; callers going through the interface see only the interface's
     * return type.
     */
    @Override public WSUserStatusMessage$$Parcelable buildParcelable(WSUserStatusMessage input) {
      // Builds a fresh wrapper on every call with nothing cached, so wrapping the same object
      // twice yields two distinct wrappers; no null check is made here.
      return new WSUserStatusMessage$$Parcelable(input);
    }
  }

  /**
   * Its type parameter WSSpecialCategories matches the key it is stored under. Because the map is
   * raw, a mismatch here would still compile and would only fail at run time with a
   * ClassCastException once buildParcelable received an object of the key's type.
   */
  private static final class WSSpecialCategories$$Parcelable$$0 implements Parcels.ParcelableFactory<WSSpecialCategories> {
    @Override public WSSpecialCategories$$Parcelable buildParcelable(WSSpecialCategories input) {
      return new WSSpecialCategories$$Parcelable(input);
    }
  }

  /**
   * Independent of DataRanking$$Parcelable$$0, which handles the nested WSRanking.DataRanking
   * type; neither factory calls the other.
   */
  private static final class WSRanking$$Parcelable$$0 implements Parcels.ParcelableFactory<WSRanking> {
    @Override public WSRanking$$Parcelable buildParcelable(WSRanking input) {
      return new WSRanking$$Parcelable(input);
    }
  }

  /**
   * Keyed by the outer response type; its nested NotificationData type has its own factory,
   * NotificationData$$Parcelable$$0.
   */
  private static final class WSNotificationCount$$Parcelable$$0 implements Parcels.ParcelableFactory<WSNotificationCount> {
    @Override public WSNotificationCount$$Parcelable buildParcelable(WSNotificationCount input) {
      return new WSNotificationCount$$Parcelable(input);
    }
  }

  /**
   * WSMessage, Message, ChatMessage, WSChatMessage and WSMessage.MessageData are five separate
   * keys, and the table assumes no relation among them.
   */
  private static final class WSMessage$$Parcelable$$0 implements Parcels.ParcelableFactory<WSMessage> {
    @Override public WSMessage$$Parcelable buildParcelable(WSMessage input) {
      return new WSMessage$$Parcelable(input);
    }
  }

  /**
   * New types follow this shape: import the model and its wrapper, declare a factory like this
   * one, and put it in the constructor. A factory left out of the constructor is never reachable
   * through get.
   */
  private static final class WSFriends$$Parcelable$$0 implements Parcels.ParcelableFactory<WSFriends> {
    @Override public WSFriends$$Parcelable buildParcelable(WSFriends input) {
      return new WSFriends$$Parcelable(input);
    }
  }

  private static final class WsError$$Parcelable$$0 implements Parcels.ParcelableFactory<WsError> {
    /**
     * Like every factory here, it passes the input to the wrapper unchanged; reading the object's
     * fields is left to the wrapper's constructor.
     */
    @Override public WsError$$Parcelable buildParcelable(WsError input) {
      return new WsError$$Parcelable(input);
    }
  }

  private static final class WSDailyList$$Parcelable$$0 implements Parcels.ParcelableFactory<WSDailyList> {
    @Override public WSDailyList$$Parcelable buildParcelable(WSDailyList input) {
      return new WSDailyList$$Parcelable(input);
    }
  }

  private static final class WSCountUnreadMessage$$Parcelable$$0 implements Parcels.ParcelableFactory<WSCountUnreadMessage> {
    @Override public WSCountUnreadMessage$$Parcelable buildParcelable(WSCountUnreadMessage input) {
      return new WSCountUnreadMessage$$Parcelable(input);
    }
  }

  private static final class WSConversations$$Parcelable$$0 implements Parcels.ParcelableFactory<WSConversations> {
    @Override public WSConversations$$Parcelable buildParcelable(WSConversations input) {
      return new WSConversations$$Parcelable(input);
    }
  }

  private static final class WSCities$$Parcelable$$0 implements Parcels.ParcelableFactory<WSCities> {
    @Override public WSCities$$Parcelable buildParcelable(WSCities input) {
      return new WSCities$$Parcelable(input);
    }
  }

  private static final class WSChatMessage$$Parcelable$$0 implements Parcels.ParcelableFactory<WSChatMessage> {
    @Override public WSChatMessage$$Parcelable buildParcelable(WSChatMessage input) {
      return new WSChatMessage$$Parcelable(input);
    }
  }

  /**
   * Outer type of the WSCategories.CategoriesData handled by CategoriesData$$Parcelable$$1; outer
   * and nested types need separate entries because keys match only exact classes.
   */
  private static final class WSCategories$$Parcelable$$0 implements Parcels.ParcelableFactory<WSCategories> {
    @Override public WSCategories$$Parcelable buildParcelable(WSCategories input) {
      return new WSCategories$$Parcelable(input);
    }
  }

  /**
   * UserStatus and WSUserStatusMessage are distinct keys with distinct wrappers, so neither object
   * can be wrapped through the other's factory.
   */
  private static final class UserStatus$$Parcelable$$0 implements Parcels.ParcelableFactory<UserStatus> {
    @Override public UserStatus$$Parcelable buildParcelable(UserStatus input) {
      return new UserStatus$$Parcelable(input);
    }
  }

  private static final class UserRanking$$Parcelable$$0 implements Parcels.ParcelableFactory<UserRanking> {
    @Override public UserRanking$$Parcelable buildParcelable(UserRanking input) {
      return new UserRanking$$Parcelable(input);
    }
  }

  /**
   * The parameter type is User, but the map key is exactly User.class, so an instance of a User
   * subclass would not reach this factory through a class lookup in the table.
   */
  private static final class User$$Parcelable$$0 implements Parcels.ParcelableFactory<User> {
    @Override public User$$Parcelable buildParcelable(User input) {
      return new User$$Parcelable(input);
    }
  }

  private static final class SpecialCategory$$Parcelable$$0 implements Parcels.ParcelableFactory<SpecialCategory> {
    @Override public SpecialCategory$$Parcelable buildParcelable(SpecialCategory input) {
      return new SpecialCategory$$Parcelable(input);
    }
  }

  /**
   * Key and parameter are the nested Plans.SmsPlan, while the wrapper name uses the dollar form
   * Plans$SmsPlan$$Parcelable; both name the same nested type.
   */
  private static final class SmsPlan$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans.SmsPlan> {
    @Override public Plans$SmsPlan$$Parcelable buildParcelable(Plans.SmsPlan input) {
      return new Plans$SmsPlan$$Parcelable(input);
    }
  }

  private static final class SkipPlan$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans.SkipPlan> {
    @Override public Plans$SkipPlan$$Parcelable buildParcelable(Plans.SkipPlan input) {
      return new Plans$SkipPlan$$Parcelable(input);
    }
  }

  private static final class RequestPending$$Parcelable$$0 implements Parcels.ParcelableFactory<RequestPending> {
    @Override public RequestPending$$Parcelable buildParcelable(RequestPending input) {
      return new RequestPending$$Parcelable(input);
    }
  }

  private static final class Ranking$$Parcelable$$0 implements Parcels.ParcelableFactory<Ranking> {
    @Override public Ranking$$Parcelable buildParcelable(Ranking input) {
      return new Ranking$$Parcelable(input);
    }
  }

  private static final class QuestionDayEvent$$Parcelable$$0 implements Parcels.ParcelableFactory<QuestionDayFragment.QuestionDayEvent> {
    @Override public QuestionDayFragment$QuestionDayEvent$$Parcelable buildParcelable(QuestionDayFragment.QuestionDayEvent input) {
      return new QuestionDayFragment$QuestionDayEvent$$Parcelable(input);
    }
  }

  private static final class QuestionCategory$$Parcelable$$0 implements Parcels.ParcelableFactory<QuestionCategory> {
    @Override public QuestionCategory$$Parcelable buildParcelable(QuestionCategory input) {
      return new QuestionCategory$$Parcelable(input);
    }
  }

  private static final class Question$$Parcelable$$0 implements Parcels.ParcelableFactory<Question> {
    @Override public Question$$Parcelable buildParcelable(Question input) {
      return new Question$$Parcelable(input);
    }
  }

  private static final class PushNotification$$Parcelable$$0 implements Parcels.ParcelableFactory<PushNotification> {
    @Override public PushNotification$$Parcelable buildParcelable(PushNotification input) {
      return new PushNotification$$Parcelable(input);
    }
  }

  private static final class PurchaseOpen$$Parcelable$$0 implements Parcels.ParcelableFactory<PurchaseOpen> {
    @Override public PurchaseOpen$$Parcelable buildParcelable(PurchaseOpen input) {
      return new PurchaseOpen$$Parcelable(input);
    }
  }

  private static final class PurchaseConfirm$$Parcelable$$0 implements Parcels.ParcelableFactory<PurchaseConfirm> {
    @Override public PurchaseConfirm$$Parcelable buildParcelable(PurchaseConfirm input) {
      return new PurchaseConfirm$$Parcelable(input);
    }
  }

  private static final class Purchase$$Parcelable$$0 implements Parcels.ParcelableFactory<Purchase> {
    @Override public Purchase$$Parcelable buildParcelable(Purchase input) {
      return new Purchase$$Parcelable(input);
    }
  }

  private static final class ProfilePersonalStats$$Parcelable$$0 implements Parcels.ParcelableFactory<ProfilePersonalStats> {
    @Override public ProfilePersonalStats$$Parcelable buildParcelable(ProfilePersonalStats input) {
      return new ProfilePersonalStats$$Parcelable(input);
    }
  }

  private static final class ProfileLevel$$Parcelable$$0 implements Parcels.ParcelableFactory<ProfileLevel> {
    @Override public ProfileLevel$$Parcelable buildParcelable(ProfileLevel input) {
      return new ProfileLevel$$Parcelable(input);
    }
  }

  private static final class ProfileGeneralAverage$$Parcelable$$0 implements Parcels.ParcelableFactory<ProfileGeneralAverage> {
    @Override public ProfileGeneralAverage$$Parcelable buildParcelable(ProfileGeneralAverage input) {
      return new ProfileGeneralAverage$$Parcelable(input);
    }
  }

  private static final class Prize$$Parcelable$$0 implements Parcels.ParcelableFactory<Prize> {
    @Override public Prize$$Parcelable buildParcelable(Prize input) {
      return new Prize$$Parcelable(input);
    }
  }

  private static final class Player$$Parcelable$$0 implements Parcels.ParcelableFactory<Player> {
    @Override public Player$$Parcelable buildParcelable(Player input) {
      return new Player$$Parcelable(input);
    }
  }

  /**
   * Wraps the outer Plans type only; each nested plan type is looked up under its own key.
   */
  private static final class Plans$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans> {
    @Override public Plans$$Parcelable buildParcelable(Plans input) {
      return new Plans$$Parcelable(input);
    }
  }

  private static final class NotificationGeneric$$Parcelable$$0 implements Parcels.ParcelableFactory<NotificationGeneric> {
    @Override public NotificationGeneric$$Parcelable buildParcelable(NotificationGeneric input) {
      return new NotificationGeneric$$Parcelable(input);
    }
  }

  /**
   * Named after the simple name of WSNotificationCount.NotificationData; no other nested type here
   * shares that name, so the $$0 suffix alone suffices.
   */
  private static final class NotificationData$$Parcelable$$0 implements Parcels.ParcelableFactory<WSNotificationCount.NotificationData> {
    @Override public WSNotificationCount$NotificationData$$Parcelable buildParcelable(WSNotificationCount.NotificationData input) {
      return new WSNotificationCount$NotificationData$$Parcelable(input);
    }
  }

  /**
   * Comes from the web service events package, not the model package; the table treats it the same
   * as any model class.
   */
  private static final class NotificationCountEvent$$Parcelable$$0 implements Parcels.ParcelableFactory<NotificationCountEvent> {
    @Override public NotificationCountEvent$$Parcelable buildParcelable(NotificationCountEvent input) {
      return new NotificationCountEvent$$Parcelable(input);
    }
  }

  private static final class NotificationCount$$Parcelable$$0 implements Parcels.ParcelableFactory<NotificationCount> {
    @Override public NotificationCount$$Parcelable buildParcelable(NotificationCount input) {
      return new NotificationCount$$Parcelable(input);
    }
  }

  /**
   * Notification here is the app's model type imported from its model package, not a platform
   * class with the same simple name.
   */
  private static final class Notification$$Parcelable$$0 implements Parcels.ParcelableFactory<Notification> {
    @Override public Notification$$Parcelable buildParcelable(Notification input) {
      return new Notification$$Parcelable(input);
    }
  }

  private static final class NeuroPlan$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans.NeuroPlan> {
    @Override public Plans$NeuroPlan$$Parcelable buildParcelable(Plans.NeuroPlan input) {
      return new Plans$NeuroPlan$$Parcelable(input);
    }
  }

  private static final class MessageData$$Parcelable$$0 implements Parcels.ParcelableFactory<WSMessage.MessageData> {
    @Override public WSMessage$MessageData$$Parcelable buildParcelable(WSMessage.MessageData input) {
      return new WSMessage$MessageData$$Parcelable(input);
    }
  }

  private static final class Message$$Parcelable$$0 implements Parcels.ParcelableFactory<Message> {
    @Override public Message$$Parcelable buildParcelable(Message input) {
      return new Message$$Parcelable(input);
    }
  }

  /**
   * MembershipPlanGoogle and MembershipPlan are distinct nested types of Plans, each with its own
   * factory and wrapper.
   */
  private static final class MembershipPlanGoogle$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans.MembershipPlanGoogle> {
    @Override public Plans$MembershipPlanGoogle$$Parcelable buildParcelable(Plans.MembershipPlanGoogle input) {
      return new Plans$MembershipPlanGoogle$$Parcelable(input);
    }
  }

  private static final class MembershipPlan$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans.MembershipPlan> {
    @Override public Plans$MembershipPlan$$Parcelable buildParcelable(Plans.MembershipPlan input) {
      return new Plans$MembershipPlan$$Parcelable(input);
    }
  }

  private static final class Involved$$Parcelable$$0 implements Parcels.ParcelableFactory<Involved> {
    @Override public Involved$$Parcelable buildParcelable(Involved input) {
      return new Involved$$Parcelable(input);
    }
  }

  private static final class HelpRightPlan$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans.HelpRightPlan> {
    @Override public Plans$HelpRightPlan$$Parcelable buildParcelable(Plans.HelpRightPlan input) {
      return new Plans$HelpRightPlan$$Parcelable(input);
    }
  }

  private static final class HelpPlayer$$Parcelable$$0 implements Parcels.ParcelableFactory<HelpPlayer> {
    @Override public HelpPlayer$$Parcelable buildParcelable(HelpPlayer input) {
      return new HelpPlayer$$Parcelable(input);
    }
  }

  private static final class HelpEliminatePlan$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans.HelpEliminatePlan> {
    @Override public Plans$HelpEliminatePlan$$Parcelable buildParcelable(Plans.HelpEliminatePlan input) {
      return new Plans$HelpEliminatePlan$$Parcelable(input);
    }
  }

  private static final class FriendsData$$Parcelable$$0 implements Parcels.ParcelableFactory<WSFriends.FriendsData> {
    @Override public WSFriends$FriendsData$$Parcelable buildParcelable(WSFriends.FriendsData input) {
      return new WSFriends$FriendsData$$Parcelable(input);
    }
  }

  private static final class Friend$$Parcelable$$0 implements Parcels.ParcelableFactory<Friend> {
    @Override public Friend$$Parcelable buildParcelable(Friend input) {
      return new Friend$$Parcelable(input);
    }
  }

  private static final class Feed$$Parcelable$$0 implements Parcels.ParcelableFactory<Feed> {
    @Override public Feed$$Parcelable buildParcelable(Feed input) {
      return new Feed$$Parcelable(input);
    }
  }

  /**
   * The parameter is CalendarView.Day, so this factory accepts only that nested type; its wrapper,
   * CalendarView$Day$$Parcelable, is imported from the same custom package as the view.
   */
  private static final class Day$$Parcelable$$0 implements Parcels.ParcelableFactory<CalendarView.Day> {
    @Override public CalendarView$Day$$Parcelable buildParcelable(CalendarView.Day input) {
      return new CalendarView$Day$$Parcelable(input);
    }
  }

  private static final class DataRanking$$Parcelable$$0 implements Parcels.ParcelableFactory<WSRanking.DataRanking> {
    @Override public WSRanking$DataRanking$$Parcelable buildParcelable(WSRanking.DataRanking input) {
      return new WSRanking$DataRanking$$Parcelable(input);
    }
  }

  private static final class DataCities$$Parcelable$$0 implements Parcels.ParcelableFactory<WSCities.DataCities> {
    @Override public WSCities$DataCities$$Parcelable buildParcelable(WSCities.DataCities input) {
      return new WSCities$DataCities$$Parcelable(input);
    }
  }

  /**
   * Its short class name comes from the nested type's simple name, Data; the constructor stores it
   * under WSCountUnreadMessage.Data.class.
   */
  private static final class Data$$Parcelable$$0 implements Parcels.ParcelableFactory<WSCountUnreadMessage.Data> {
    @Override public WSCountUnreadMessage$Data$$Parcelable buildParcelable(WSCountUnreadMessage.Data input) {
      return new WSCountUnreadMessage$Data$$Parcelable(input);
    }
  }

  private static final class DailyPlan$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans.DailyPlan> {
    @Override public Plans$DailyPlan$$Parcelable buildParcelable(Plans.DailyPlan input) {
      return new Plans$DailyPlan$$Parcelable(input);
    }
  }

  private static final class ConversationsData$$Parcelable$$0 implements Parcels.ParcelableFactory<WSConversations.ConversationsData> {
    @Override public WSConversations$ConversationsData$$Parcelable buildParcelable(WSConversations.ConversationsData input) {
      return new WSConversations$ConversationsData$$Parcelable(input);
    }
  }

  /**
   * Code and ActionCode come from the activity controller package, and each has its own entry.
   */
  private static final class Code$$Parcelable$$0 implements Parcels.ParcelableFactory<Code> {
    @Override public Code$$Parcelable buildParcelable(Code input) {
      return new Code$$Parcelable(input);
    }
  }

  private static final class City$$Parcelable$$0 implements Parcels.ParcelableFactory<City> {
    @Override public City$$Parcelable buildParcelable(City input) {
      return new City$$Parcelable(input);
    }
  }

  private static final class ChatMessage$$Parcelable$$0 implements Parcels.ParcelableFactory<ChatMessage> {
    @Override public ChatMessage$$Parcelable buildParcelable(ChatMessage input) {
      return new ChatMessage$$Parcelable(input);
    }
  }

  private static final class Chat$$Parcelable$$0 implements Parcels.ParcelableFactory<Chat> {
    @Override public Chat$$Parcelable buildParcelable(Chat input) {
      return new Chat$$Parcelable(input);
    }
  }

  /**
   * Challenge and the ui CardChallenge live in separate packages and are separate keys;
   * CardChallenge has its own factory further down.
   */
  private static final class Challenge$$Parcelable$$0 implements Parcels.ParcelableFactory<Challenge> {
    @Override public Challenge$$Parcelable buildParcelable(Challenge input) {
      return new Challenge$$Parcelable(input);
    }
  }

  private static final class CategoryProgress$$Parcelable$$0 implements Parcels.ParcelableFactory<CategoryProgress> {
    @Override public CategoryProgress$$Parcelable buildParcelable(CategoryProgress input) {
      return new CategoryProgress$$Parcelable(input);
    }
  }

  private static final class CategoryPlan$$Parcelable$$0 implements Parcels.ParcelableFactory<Plans.CategoryPlan> {
    @Override public Plans$CategoryPlan$$Parcelable buildParcelable(Plans.CategoryPlan input) {
      return new Plans$CategoryPlan$$Parcelable(input);
    }
  }

  private static final class CategoriesInfoItem$$Parcelable$$0 implements Parcels.ParcelableFactory<CategoriesInfo.CategoriesInfoItem> {
    @Override public CategoriesInfo$CategoriesInfoItem$$Parcelable buildParcelable(CategoriesInfo.CategoriesInfoItem input) {
      return new CategoriesInfo$CategoriesInfoItem$$Parcelable(input);
    }
  }

  private static final class CategoriesInfo$$Parcelable$$0 implements Parcels.ParcelableFactory<CategoriesInfo> {
    @Override public CategoriesInfo$$Parcelable buildParcelable(CategoriesInfo input) {
      return new CategoriesInfo$$Parcelable(input);
    }
  }

  /**
   * Handles WSCategories.CategoriesData, the second of the two same-named nested types. Swapping
   * its key with the $$0 factory's key in the constructor would compile but fail with a
   * ClassCastException as soon as either was used.
   */
  private static final class CategoriesData$$Parcelable$$1 implements Parcels.ParcelableFactory<WSCategories.CategoriesData> {
    @Override public WSCategories$CategoriesData$$Parcelable buildParcelable(WSCategories.CategoriesData input) {
      return new WSCategories$CategoriesData$$Parcelable(input);
    }
  }

  /**
   * Handles WSSpecialCategories.CategoriesData; its wrapper's dollar name,
   * WSSpecialCategories$CategoriesData$$Parcelable, is what keeps it apart from the other
   * CategoriesData wrapper.
   */
  private static final class CategoriesData$$Parcelable$$0 implements Parcels.ParcelableFactory<WSSpecialCategories.CategoriesData> {
    @Override public WSSpecialCategories$CategoriesData$$Parcelable buildParcelable(WSSpecialCategories.CategoriesData input) {
      return new WSSpecialCategories$CategoriesData$$Parcelable(input);
    }
  }

  private static final class CardChallenge$$Parcelable$$0 implements Parcels.ParcelableFactory<CardChallenge> {
    @Override public CardChallenge$$Parcelable buildParcelable(CardChallenge input) {
      return new CardChallenge$$Parcelable(input);
    }
  }

  private static final class Bountie$$Parcelable$$0 implements Parcels.ParcelableFactory<Bountie> {
    @Override public Bountie$$Parcelable buildParcelable(Bountie input) {
      return new Bountie$$Parcelable(input);
    }
  }

  /**
   * Answer and Question are separate entries, each wrapped on its own.
   */
  private static final class Answer$$Parcelable$$0 implements Parcels.ParcelableFactory<Answer> {
    @Override public Answer$$Parcelable buildParcelable(Answer input) {
      return new Answer$$Parcelable(input);
    }
  }

  /**
   * Last factory in the file; the order of these class declarations has no effect, since only the
   * put calls in the constructor decide what the table contains.
   */
  private static final class ActionCode$$Parcelable$$0 implements Parcels.ParcelableFactory<ActionCode> {
    @Override public ActionCode$$Parcelable buildParcelable(ActionCode input) {
      // Returns a new ActionCode$$Parcelable around the given object each time; whatever the
      // wrapper constructor does with a null input applies unchanged.
      return new ActionCode$$Parcelable(input);
    }
  }
}
