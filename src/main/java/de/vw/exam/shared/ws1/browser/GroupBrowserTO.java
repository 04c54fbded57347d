package de.vw.exam.shared.ws1.browser;

/** A group of users. */
public interface GroupBrowserTO extends AdminBrowserTO {
}
