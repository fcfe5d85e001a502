package feedback.log;

/**
 * One kind of feedback the user can pick, such as a bug or a suggestion.
 */
public class FeedbackItem {
    /**
     * FeedbackSubmitTask sends this id as a ticket tag.
     */
    public final String id;
    public final String name;

    public FeedbackItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
