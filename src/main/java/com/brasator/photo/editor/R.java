package com.brasator.photo.editor;

public final class R {

  private R() {}

  public static final class color {

    public static final int stroke_color = 2131100956;

    private color() {}
  }

  public static final class dimen {

    public static final int stroke_size = 2131166124;

    private dimen() {}
  }

  public static final class drawable {

    public static final int photo_editor_delete = 2131231252;

    private drawable() {}
  }

  public static final class raw {

    public static final int photo_editor_delete = 2131886086;

    private raw() {}
  }
}
