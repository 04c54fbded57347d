/*
 * Declares the client's image constants, all implicitly public static final; only two files are
 * named, so every constant is one of two shared descriptor instances.
 */
package de.vw.exam.client.utilities.util.image;

/** The images of the client (placeholder art). */
public interface ImageConstants {

    ExamImageDescriptor BLANK = new ExamImageDescriptor("icons/blank.png");
    ExamImageDescriptor WIZBAN = new ExamImageDescriptor("icons/wizban.png");

    /**
     * These all alias BLANK by reference, so they share one registry key and one Image; giving one
     * its own art means replacing its initializer with a new ExamImageDescriptor.
     */
    ExamImageDescriptor INVISIBLE = BLANK;
    ExamImageDescriptor RELEASE_CONFIG = BLANK;
    ExamImageDescriptor MODEL_CONFIG = BLANK;
    ExamImageDescriptor REL_MODEL_CONFIG_GENERALIZATION = BLANK;
    ExamImageDescriptor REL_MODEL_CONFIG_SPECIALIZATION = BLANK;
    ExamImageDescriptor MODEL_CONFIG_GEN_REQUIRED_OVR = BLANK;
    ExamImageDescriptor MODEL_CONFIG_GEN_RUNNING_OVR = BLANK;
    ExamImageDescriptor MAINTAIN_OVR = BLANK;
    ExamImageDescriptor LOCK_OVR = BLANK;
    ExamImageDescriptor PROBLEM_OVR = BLANK;
    ExamImageDescriptor PACKAGE = BLANK;
    ExamImageDescriptor MODEL_DOMAIN = BLANK;
    ExamImageDescriptor LIBRARY = BLANK;
    ExamImageDescriptor BRANCH = BLANK;
    ExamImageDescriptor BASELINE = BLANK;
    ExamImageDescriptor RELEASE_BASELINE = BLANK;
    ExamImageDescriptor USER = BLANK;
    ExamImageDescriptor GROUP = BLANK;
    ExamImageDescriptor CONFIG_GROUP = BLANK;
    /**
     * The wizard banners likewise share the single WIZBAN instance.
     */
    ExamImageDescriptor WIZBAN_NEW_BRANCH = WIZBAN;
    ExamImageDescriptor WIZBAN_NEW_MODELDOMAIN_BASELINE = WIZBAN;
    ExamImageDescriptor WIZBAN_NEW_MODEL_CONFIG = WIZBAN;
}
