package app.api.service;

/** Key of the skill list in the master data that the backend sends at sign-up. */
public final class SkillJsonKey {
    public static final String KEY = "skill";

    private SkillJsonKey() {
    }
}
