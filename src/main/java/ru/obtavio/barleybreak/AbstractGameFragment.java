package ru.obtavio.barleybreak;

import android.support.v4.app.Fragment;

/**
 * Общий класс для всех игр Пятнашки<br>
 * Обрабатывает нажатия и сдвиги элементов
 */
public abstract class AbstractGameFragment extends Fragment implements
		IRecalculate {

}
