package cn.braletor.ott.education.mvp.view;

/**
 * Special page of template F: as the plain special page, the package's background with its
 * posters in a row (extra "code" = package); OK opens the item's action.
 */
public class SpecialFActivity extends SpecialActivity {
}
