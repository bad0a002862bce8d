package ru.obtavio.barleybreak;

import ru.obtavio.barleybreak.view.AbstarctOwnView;

/**
 * Интерфейс определяет функционал обработки нажатия и сдвига
 */
public interface IRecalculate {

    /**
     * Позволяет обработать нажатие
     */
    void recalculate(final AbstarctOwnView ownView);

}
