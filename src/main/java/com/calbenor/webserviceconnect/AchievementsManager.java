/*
 * Keeps a process-wide stack of bounties and credits each one to the shared user as soon as it is
 * added. popBounty returns the most recently added bounty and throws EmptyStackException on an
 * empty stack, so callers check hasBounty first.
 */
package com.calbenor.webserviceconnect;

import com.calbenor.model.BonusType;
import com.calbenor.model.Bountie;
import com.calbenor.model.User;

import de.greenrobot.event.EventBus;

import java.util.Stack;

public class AchievementsManager {

    private static Stack<Bountie> bounties = new Stack<Bountie>();

    public static void addBounty(Bountie bounty){
        bounties.add(bounty);
        updateUserData(bounty);
    }

    public static boolean hasBounty(){
        return !bounties.isEmpty();
    }

    public static Bountie popBounty(){
        return bounties.pop();
    }

    private static void updateUserData(Bountie bounty){
        User user = User.getSharedUser();

        if (user != null) {
            // Adds the bounty total to the current balance: a NEURO bonus of 10 on 5 neuros leaves
            // 15, and any other type goes to QI credit. Nothing is credited when there is no
            // shared user, though the bounty stays on the stack.
            int updateValue = bounty.getTotalBonus();

            if(bounty.getBonusType() == BonusType.NEURO){
                updateValue += user.getNeuros();
                user.setNeuros(updateValue);
            }else{
                updateValue += user.getQiCredit();
                user.setQiCredit(updateValue);
            }

            User.setSharedUser(user);
            EventBus.getDefault().post(new User.UserUpdatedEvent(user));
        }
    }
}
