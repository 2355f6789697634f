package app.api.service;

/** Key of the match note type list in the master data that the backend sends at sign-up. */
public final class MatchNoteTypeJsonKey {
    public static final String KEY = "match_note_type";

    private MatchNoteTypeJsonKey() {
    }
}
