/*
 * Pairs one profile parameter with its score, kept as text, alongside an overall ProfileScore int
 * and a ProfileVM string. All of them are set and read through plain accessors with no validation,
 * and unlike the fee classes this one is not Serializable.
 */
package com.sellanex.gladiolus.dlogic;

public class ParentProfileCompletionData {

    private String Parameter, ParameterScore,ProfileVM;
    /**
     * Defaults to 0, and no range is enforced on it.
     */
    private int ProfileScore;

    public String getParameter() {
        return Parameter;
    }

    public void setParameter(String parameter) {
        Parameter = parameter;
    }

    public String getParameterScore() {
        return ParameterScore;
    }

    public void setParameterScore(String parameterScore) {
        ParameterScore = parameterScore;
    }

    public String getProfileVM() {
        return ProfileVM;
    }

    public void setProfileVM(String profileVM) {
        ProfileVM = profileVM;
    }

    public int getProfileScore() {
        return ProfileScore;
    }

    public void setProfileScore(int profileScore) {
        ProfileScore = profileScore;
    }

}
