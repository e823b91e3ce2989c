/*
 * Holds app-wide constants: origin strings that name the client platform and login route, the
 * build's supported language codes with a set copy for contains checks, and the reason codes used
 * when reporting a question.
 */
package com.calbenor.util;

import androidsource.dashboard.BuildConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ConstantConfig {

    public static final String[] AVAILABLE_LANGUAGES = BuildConfig.AVAILABLE_LANGUAGES;
    public static String OS_ORIGIN = "ANDROID";
    public static String OS_ORIGIN_FACEBOOK = "ANDROID-FB";
    public static String OS_ORIGIN_GP = "ANDROID-GP";
    /**
     * Atalho para acessar o mapa de linguagens através do método "contains()".
     */
    public static final Set<String> AVAILABLE_LANGUAGES_SET = new HashSet<String>(
            Arrays.asList(ConstantConfig.AVAILABLE_LANGUAGES));

    /**
     * Index 0 is an empty entry, so the actual reasons start at index 1 and the list holds six of
     * them.
     */
    public static final String[] REPORT_QUESTION_REASONS = new String[]{
            "", // item vazio
            "ERRO_ORTOGRAFIA",
            "ERRO_CATEGORIA",
            "ERRO_IDIOMA",
            "ERRO_CARACTERES",
            "ERRO_SEM_RESPOSTA_CORRETA",
            "OUTROS"
    };
}
