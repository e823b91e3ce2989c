/*
 * Maps symbolic constants to fixed strings: shared-preferences file names, bundle and JSON field
 * names, broadcast names and short code values. Each constant built with a string keeps it as its
 * description. The trailing constants use the no-argument constructor, so they carry no string and
 * are told apart only by identity. Callers must read keys through getDescription(), because name()
 * and toString() return the Java constant name instead; for example, PREFS_USER.toString() gives
 * "PREFS_USER" while its description is "PREFS_USUARIO".
 */
package com.calbenor.util;

/**
 * Editing any string value changes the key used from then on, so data already written under the
 * old string is no longer found through the new one.
 */
public enum Tag {
    IS_BOOKMARKED("isFavorite"),
    BROAD_CAST_BOOKMARK_PRIZE("broadCastFavoritePrize"),
    BROAD_CAST_CANCEL_CHALLENGE("broadCastCancelChallenge"),
    BROAD_CAST_NEW_CHALLENGE("broadCastNewChallenge"),
    PRIZE_QUERY("prizeQuery"),

    //shared preferences
    PREFS_USER("PREFS_USUARIO"),
    /**
     * A key need not equal its constant name: PREFS_USER, just above, resolves to "PREFS_USUARIO",
     * so preference file names must come from getDescription().
     */
    PREFS_GCM("PREFS_GCM"),
    PREFS_TUTORIAL("PREFS_TUTORIAL"),
    PREFS_QUIZ_CATEGORIES("PREFS_QUIZ_CATEGORIES"),
    PREFS_APP("PREFS_APP"),
    PREFS_CHALLENGE("PREFS_CHALLENGE"),
    PREFS_DUEL("PREFS_DUEL"),
    PREFS_SHOW_SUGGEST_FRIENDS("PREFS_SHOW_SUGGEST_FRIENDS"),
    //Bundle tags
    SOCIAL_ID("fb_id"),
    /**
     * The SOCIAL_* constants carry an "fb_" prefix in their strings; that prefix is part of the
     * key and must be kept when reading or writing these extras.
     */
    SOCIAL_FIRST_NAME("fb_first_name"),
    SOCIAL_LAST_NAME("fb_last_name"),
    SOCIAL_GENDER("fb_gender"),
    SOCIAL_COUNTRY("fb_country"),
    SOCIAL_BIRTHDAY("fb_birthday"),
    SOCIAL_LOCALE("fb_locale"),
    SOCIAL_EMAIL("fb_email"),
    SOCIAL_PROFILE_PICTURE("fb_profile_picture"),
    /**
     * ACTION maps to "origin", not "action", so code reading this value must use the mapped
     * string.
     */
    ACTION("origin"),
    DESTINO("destino"),
    JSON("json"),
    JSON_FRIENDS("jsonAmigos"),
    JSON_FRIENDS_REQ("jsonAmigosReq"),
    IDT("idt"),
    IDS("ids"),
    REGISTRATION_ID("registrationId"),
    URL("url"),
    USER("user"),
    FRIEND("friend"),
    BADGES_TOTAL("badgesTotal"),
    AMIGO("amigo"),
    ID_USER("idUser"),
    ACCESS_CODE("access_code"),
    ID_USER_FACEBOOK("idUserFacebook"),
    ID_USER_GOOGLE("idUserGoogle"),
    REQUEST_ID("requestId"),
    FACEBOOK_NAME("facebookName"),
    FACEBOOK_LOGIN("facebookLogin"),
    GOOGLE_LOGIN("googleLogin"),
    ID_AMIGO("idAmigo"),
    ID_NOTIFICATION("idNotification"),
    ID_FEED("idNotificationFeed"),
    AMIGO_NOME("nomeAmigo"),
    FB_NICKNAME("fbnickname"),
    NOME("nome"),
    SOBRENOME("sobrenome"),
    EMAIL("email"),
    PASSWORD("password"),
    PASSWORD_CURRENT("currentPassword"),
    PASSWORD_NEW("newPassword"),
    FOTO("foto"),
    ATIVO_PREMIUM("ativoPremium"),
    QIS("qis"),
    SCORE("score"),
    TOTAL_BONIFICACAO("totalBonificacao"),
    QNT_PREMIOS_RESGATADOS("qntPremiosResgatados"),
    QNT_AMIGOS("qntAmigos"),
    QNT_PATENTES_USUARIO("qntPatentesUsuario"),
    QNT_PATENTES_TOTAIS("qntPatentesTotais"),
    PATENTES_USUARIO("patentesUsuario"),
    BADGES("badges"),
    PATENTES_TOTAIS("patentesTotais"),
    QUESTION("question"),
    ID_QUESTION("idPergunta"),
    ANSWER("answer"),
    CPF("cpf"),
    TELEFONE("telefone"),
    CELULAR("celular"),
    LOGRADOURO("logradouro"),
    BAIRRO("bairro"),
    CIDADE("cidade"),
    CIDADE_NATAL("cidadeNatal"),
    ESTADO("estado"),
    UF("uf"),
    COUNTRY("country"),
    PAIS("pais"),
    CEP("cep"),
    NUMERO("numero"),
    COMPLEMENTO("complemento"),
    SEXO("sexo"),
    RELACIONAMENTO("relacionamento"),
    PROFISSAO("profissao"),
    EMPREGADOR("empregador"),
    IDIOMA("idioma"),
    DIAS("dias"),
    PREMIOS("premios"),
    GET_PRIZE("premio"),
    ID_PRIZE("idPrize"),
    DATA_NASCIMENTO("dataNascimento"),
    REASON("reason"),
    OBSERVATION("observation"),
    LANGUAGE_CODE("languageCode"),
    NOTIFICATIONS("notifications"),
    PERGUNTA_DIA_RESPONDIDA("perguntaDiaRespondida"),
    DATA_PERGUNTA_DIA_RESP("dataPerguntaDiaResp"),
    PONTOS("pontos"),
    ANSWER_A("answerA"),
    ANSWER_B("answerB"),
    ANSWER_C("answerC"),
    ANSWER_D("answerD"),
    ANSWER_E("answerE"),
    RIGHT_ANSWER("rightAnswer"),
    ID_CATEGORY("idCategory"),
    CATEGORY_NAME("nameCategory"),
    CATEGORY_URL("urlCategory"),
    CATEGORY("category"),
    CATEGORY_RANDOM("category_random"),
    CATEGORY_DAILY("category_daily"),
    IS_CATEGORY_PURCHASED("isCategoryPremium"),
    LEVEL("level"),
    ID_LEVEL("idLevel"),
    FB_ACESS_TOKEN("fbAcessToken"),
    CC_BANDEIRA("ccBandeira"),
    CC_NOME("ccNome"),
    CC_COD_SEGURANCA("ccCodSeguranca"),
    CC_NUMBER("ccNumber"),
    CC_VALIDADE_MES("ccValidadeMes"),
    CC_VALIDADE_ANO("ccValidadeAno"),
    CANCELAVEL("cancelavel"),
    IS_PRIMEIRO_LOGIN("isPrimeiroLogin"),
    BONIFICACAO("bonificacao"),
    PRIZE("prize"),
    PRIZES("prizes"),
    PRIZE_PREMIUM("prizePremium"),
    FRIENDSHIP_STATUS("friendshipStatus"),
    GENDER("gender"),
    BIRTHDAY("birthday"),
    PROMO_CODE("promoCode"),
    QUESTIONS_LOADED("questionsLoaded"),
    RANKING("ranking"),
    FRAGMENT_TO_OPEN("fragmentToOpen"),
    PAGE_TO_OPEN("pageToOpen"),
    TUTORIAL_START("tutorialStart"),
    ID_PLANS_NEURO("idPlansNeuro"),
    POINTS_PLANS_NEURO("pointsPlansNeuro"),
    TOTAL_PRICE_PLANS("totalPricePlans"),
    ID_QUESTION_CATEGORY("idQuestionCategory"),
    ID_CURRENT_CATEGORY("idCurrentCategory"),
    LAST_SYNCHRONIZATION("lastSync"),
    LAST_CHALLENGE("lastChallenge"),
    LAST_LEVEL("lastLevel"),
    LAST_LEVEL_AND_CHALLENGE("lastLevelAndChallenge"),
    PUBLISHED_END_GAME("publishedEndGame"),
    PLANS("plans"),
    BONUS_LOGIN_QIS("bonusLoginQis"),
    BONUS_LOGIN_NEUROS("bonusLoginNeuros"),
    BONUS_BIRTHDAY_NEUROS("bonusBirthdayNeuros"),
    MESSAGE_MODE("messageMode"),
    EVENT_UPDATE_FRIENDSHIP_STATUS("eventUpdateFriendshipStatus"),
    QUERY_PATTERN("queryPattern"),
    EVENT_UPDATE_FEED_READ_STATUS("eventUpdateFeedReadStatus"),
    OPPONENT("opponent"),
    OPPONENT_NAME("opponentName"),
    OPPONENT_QIS("opponentQis"),
    PLAYER_NAME("playerName"),
    PLAYER_QIS("playerQis"),
    MODALITY("modality"),
    SAVE_CHALLENGE_PREFERENCE("saveChallengePreference"),
    BET_PLANS_LIST("betPlansList"),
    ID_ROOM("idRoom"),
    ROOM("room"),
    ID_OPPONENT("idOpponent"),
    STATUS("status"),
    CREATE_CHALLENGE("createChallenge"),
    CHALLENGE("challenge"),
    MULTIPLAYER_STATE("multiplayer_state"),
    PUSH_NOTIFICATION("push_notification"),
    BET("bet"),
    SAVE_PREFERENCES("save_preferences"),
    BEGINNING_REALTIME("beginning_realtime"),
    /**
     * IMAGE_QUALITY_HIGH carries the short value "hd" rather than a field-style name.
     */
    IMAGE_QUALITY_HIGH("hd"),
    FRIENDSHIP_TYPE("friendshipType"),
    /**
     * These three carry value words ("all", "like", "unlike") rather than field names, unlike
     * FRIENDSHIP_TYPE just above.
     */
    FRIENDSHIP_TYPE_ALL("all"),
    FRIENDSHIP_TYPE_ONLY_FRIENDS("like"),
    FRIENDSHIP_TYPE_ONLY_NOT_FRIENDS("unlike"),
    BOUNTIE("bountie"),
    PLAY_SOUND("playSound"),
    BOUNTIE_CONGRATULATIONS("bountieCongratulation"),

    SINGLE_PLAYER("singlePlayer"),

    /**
     * Game type codes are single upper-case letters, "S" and "M"; String.equals is case-sensitive,
     * so "s" would not match "S".
     */
    GAME_TYPE_SINGLE_PLAYER("S"),
    GAME_TYPE_MULTI_PLAYER("M"),

    PREFS_SFX("prefs_sfx"),

    KEY_CHAT("bundle_key_chat"),
    KEY_SCREEN_TITLE("bundle_screen_title"),
    KEY_ID_USER("bundle_id_user"),

    /**
     * Each ORIGIN_* constant carries a two-letter upper-case code as its description.
     */
    ORIGIN_AD("AD"),
    ORIGIN_ZN("ZN"),
    ORIGIN_CB("CB"),
    ORIGIN_GO("GO"),

    SPECIAL_CATEGORY("special_category"),

    ID_SPECIAL_CATEGORY("id_special_category"),

    ID_GAME_TYPE("id_game_type"),

    VERIFIER_CODE("verifier_code"),

    //Application Constants
    HOME,
    /**
     * From here to the end of the list, constants use the no-argument constructor, so
     * getDescription() returns null for them; passing one as a key to a map, bundle or preferences
     * call would use a null key.
     */
    SKIP_QUESTION,
    ANSWER_QUESTION,
    JOGAR_REPORTAR,

    //Request classes
    LOGIN,
    SIGNUP,
    RECOVER_PASSWORD,
    LOGIN_FACEBOOK,
    GET_FRIENDS_LIST,
    GET_FRIENDS_REQUEST,
    GET_BADGES,
    CHANGE_FOTO,
    GET_FRIEND,
    FRIEND_REQUEST_ACCEPT,
    FRIEND_REQUEST_REFUSE,
    GET_USER_INFO,
    LIST_CATEGORIES_PLAY,
    GET_QUESTION_DAY,
    MENU_SHOPPING,
    GET_QUESTION_BY_CATEGORY,
    CATEGORIA_PREMIOS,
    LISTA_PREMIOS,
    PREMIUM,
    SETTINGS,
    GET_GENERAL_INFO,
    GET_RESCUE_INFO,
    SAVE_GENERAL_INFO,
    SAVE_RESCUE_INFO,
    CHANGE_PASSWORD,
    CHANGE_EMAIL,
    REPORT_QUESTION,
    PRIZE_RESCUE,
    ANSWER_QUESTION_DAY,
    GET_CATEGORIES,
    GET_RANKING_FIAP,
    SEND_QUESTION,
    MENU_PREMIUM,
    VERIFY_PREMIUM,
    /**
     * The semicolon after the last constant is required, because the enum declares a field and
     * constructors after its constant list.
     */
    ACTIVATE_PREMIUM;

    /**
     * Set only by the one-argument constructor and never reassigned here; left at its default null
     * for constants built without a string.
     */
    private String description;

    /**
     * Used by the constants declared without arguments; description keeps its default null.
     */
    Tag() {
    }

    /**
     * Stores the given string as-is, with no trimming or checks, so a null argument would also
     * give a null description.
     */
    Tag(String descricao) {
        this.description = descricao;
    }

    /**
     * Returns the stored string, or null for constants made with the no-argument constructor, such
     * as HOME or LOGIN.
     */
    public String getDescription() {
        return this.description;
    }
}
