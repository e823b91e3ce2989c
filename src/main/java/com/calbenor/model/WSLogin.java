/*
 * Holds login data: three integer bonus values, category info, a list of special categories and
 * the user. Getters expose all six on LoginData, which sits in the data field beside the error
 * state inherited from WsError.
 */
package com.calbenor.model;

import java.util.List;

public class WSLogin extends WsError {
    private LoginData data;

    public LoginData getData() {
        return data;
    }

    public static class LoginData
    {
        int bonusBirthdayNeuros;
        int bonusLogin;
        int bonusLoginNeuros;
        CategoriesInfo categoriesInfo;

        List<SpecialCategory> specialCategories;

        User user;

        public int getBonusBirthdayNeuros() {
            return bonusBirthdayNeuros;
        }

        public int getBonusLogin() {
            return bonusLogin;
        }

        public int getBonusLoginNeuros() {
            return bonusLoginNeuros;
        }

        public CategoriesInfo getCategoriesInfo() {
            return categoriesInfo;
        }

        public User getUser() {
            return user;
        }

        public List<SpecialCategory> getSpecialCategories() {
            return specialCategories;
        }
    }
}
