package cn.braletor.ott.education.adapter;

/**
 * The recommendation adapter of the detail screen.
 * The detail screen only declares a field of this type and never builds one, so it has no members.
 */
public class DetailRecomAdapter {
}
